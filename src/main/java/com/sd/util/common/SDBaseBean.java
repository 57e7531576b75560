/*
 * Moves files between the server and the browser and builds query filters for pages. Downloads set
 * attachment headers on the servlet response and then copy a file, web resource or BLOB into the
 * caller's stream. Uploads copy a Trinidad UploadedFile to disk under a generated name that adds a
 * database sequence value or a millisecond timestamp. They can also copy it into a BlobDomain, and
 * the change-listener variants can store the new name on an iterator row. The filter helpers
 * overwrite the values of one named attribute criterion in a RichQuery.
 */
package com.sd.util.common;

import com.sd.util.adf.ADFUtils;
import com.sd.util.adf.JSFUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.SequenceImpl;

import org.apache.myfaces.trinidad.model.UploadedFile;

public class SDBaseBean {
  
    private static final String RESOURCE_BUNDLE = "com.sd.util.common.CommonMessages";

    /**
     * With a null path, the method returns without touching the response. The header's file name
     * is the text after the last File.separator, with spaces replaced by underscores; for example,
     * "/data/My Report.pdf" on Unix gives My_Report.pdf.
     */
    public void downloadFilePath(FacesContext context, OutputStream os, String filePath) throws Exception { 
        if (filePath == null) return; 
        HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse(); 
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1); 
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName.replaceAll(" ", "_")+ "\""); 
        response.setContentType("application/octet-stream"); 
        File f = new File(filePath);
        byte[] bytearray = new byte[8192]; FileInputStream is = new FileInputStream(f);
        // The input is closed in the finally block even if a write fails. The output is only
        // flushed, so the caller still owns it and must close it.
        try { int bytesread = 0; while ((bytesread = is.read(bytearray)) != -1) { os.write(bytearray, 0, bytesread); } }
        finally { is.close(); } os.flush(); 
    }    

    public void downloadFilePathFromContext(FacesContext context, OutputStream os, String filePath) throws Exception { 
        if (filePath == null) return; 
        HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse(); 
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1); 
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName.replaceAll(" ", "_")+ "\""); 
        response.setContentType("application/octet-stream"); 
        // The path is resolved against the web application root, for example "/docs/a.pdf", not
        // the file system. A missing resource makes getResourceAsStream return null, so the read
        // then throws NullPointerException.
        byte[] bytearray = new byte[8192]; InputStream is = context.getExternalContext().getResourceAsStream(filePath);
        try { int bytesread = 0; while ((bytesread = is.read(bytearray)) != -1) { os.write(bytearray, 0, bytesread); } }
        finally { is.close(); } os.flush(); 
    }    
    
    public void downloadFilePath(FacesContext context, OutputStream os, String filePath, String iteratorName, String attributeName) throws Exception { 
        // Only the iterator's current row is used, and with no current row nothing is written. The
        // attribute is joined to filePath with no separator added, so filePath must already end
        // with one, for example "/files/" plus "a.txt".
        Row row = ADFUtils.findIterator(iteratorName).getCurrentRow(); 
        if(row!=null) { 
            String path = (String) row.getAttribute(attributeName); 
            downloadFilePath(context, os, filePath+path); 
        }
    }     

    public void download(FacesContext context, OutputStream os,
                              String fileName) throws Exception {
        if (fileName == null)
            return;
        // Resolves a bare name, such as one returned by upload, under the directory that
        // getUploadPath gives.
        String filePath = getUploadPath() + File.separator + fileName;
        downloadFilePath(context, os, filePath);
    }    

    public int upload(UploadedFile uploadedFile) throws Exception {
        String uploadPath = getUploadPath();
        // The sequence number is drawn before the null check, so a null upload still uses up a
        // value and returns it.
        SequenceImpl seqImpl = new SequenceImpl("file_seq", ADFUtils.getDefaultDBTransaction()); 
        int seq = seqImpl.getSequenceNumber().intValue();
        
        if(uploadedFile != null) {
            InputStream is = uploadedFile.getInputStream();
            byte[] buffer = new byte[1024];
            String fullFileName = getUploadedFileName(uploadedFile, seq);
            File uploadFile = new File(uploadPath);
            if(!uploadFile.exists()) {
                uploadFile.mkdirs();
            }
            // If a file with the same name already exists, it is overwritten.
            FileOutputStream fos = new FileOutputStream(uploadPath + File.separator + fullFileName);
            try {
                int bytesread = 0;
                while ((bytesread = is.read(buffer)) != -1) {
                    fos.write(buffer,0,bytesread);
                }
                fos.flush();
            } finally {
                // The output, the input and the uploaded file's held content are all released
                // here, even when the copy fails part way.
                fos.close();
                is.close();
                uploadedFile.dispose();
            }
        }
        
        return seq;
    }
    
    public String getUploadPath() {
        ServletContext sc = (ServletContext) JSFUtils.getFacesContext().getExternalContext().getContext();
        // The directory comes from the servlet context init parameter uploadPath, with a fixed
        // Windows path as the fallback. mkdir creates only the last directory level, and the
        // method ignores whether mkdir succeeded.
        String uploadPath = sc.getInitParameter("uploadPath");
        if(uploadPath == null) {
            uploadPath = "c:\\tts";
        }

        File f = new File(uploadPath);
        if(!f.exists()) {
            f.mkdir();
        }
        return uploadPath;
    }    
    
    public String getUploadedFileName(UploadedFile uploadedFile, int seq) {
        if(uploadedFile == null) {
            return null;
        }
        String fullFileName = stripDirectories(uploadedFile.getFilename());
        // The extension starts at the last dot, so "report.v2.pdf" with seq 42 gives
        // "report.v2_42.pdf", and "README" with no dot gives "README_42".
        int extIndex = fullFileName.lastIndexOf(".");
        if(extIndex < 0) extIndex = fullFileName.length();
        String fileName = fullFileName.substring(0, extIndex);
        String ext = fullFileName.substring(extIndex);
        return fileName + "_" + seq + ext;
    }
    
    /**
     * Writes into a directory the caller chooses and returns the stored name, or null when no file
     * was given. Unlike the sequence upload, mkdir here creates only one missing level.
     */
    public String upload(UploadedFile uploadedFile, String uploadPath) throws Exception {
        String fullFileName = null;
        if(uploadedFile != null) {
            InputStream is = uploadedFile.getInputStream();
            byte[] buffer = new byte[1024];
            fullFileName = getUploadedFileNameByTimeStamp(uploadedFile);
            File uploadFile = new File(uploadPath);
            if(!uploadFile.exists()) {
                uploadFile.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(uploadPath + File.separator + fullFileName);
            try {
                int bytesread = 0;
                while((bytesread = is.read(buffer)) != -1) {
                    fos.write(buffer,0,bytesread);
                }
                fos.flush();
            } finally {
                fos.close();
                is.close();
                uploadedFile.dispose();
            }
        }
        
        return fullFileName;
    }
    
    public String getUploadedFileNameByTimeStamp(UploadedFile uploadedFile) {
        if(uploadedFile == null) {
            return null;
        }
        String fullFileName = stripDirectories(uploadedFile.getFilename());
        int extIndex = fullFileName.lastIndexOf(".");
        if(extIndex < 0) extIndex = fullFileName.length();
        String fileName = fullFileName.substring(0, extIndex);
        String ext = fullFileName.substring(extIndex);
        // For example, "a.pdf" becomes "a_" followed by the current epoch milliseconds and ".pdf".
        // Two uploads of the same name in the same millisecond get the same name, and the second
        // overwrites the first.
        return fileName + "_" + (new Date()).getTime() + ext;
    }    

    private static String stripDirectories(String name) {
        // Both slash kinds count as separators, so a full client path such as "C:\\x\\a.txt" or
        // "/x/a.txt" is reduced to "a.txt".
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(sep + 1);
    }
    
    public void setTableFilterCriteria(String searchItem, String attributeName, Row curRow, RichQuery rq) {
        Object val = null;
        if(curRow.getAttribute(attributeName) != null) {
            val = curRow.getAttribute(attributeName);
        }
        // A null attribute value is passed on, which clears the matching criterion's values.
        setTableFilterCriteria(searchItem, val, rq);
    } 
    
    public void setTableFilterCriteria(String searchItem, Object val, RichQuery rq) { 
      // Only the first criterion whose trimmed attribute name equals searchItem is changed, and
      // each of its value slots gets val. If no name matches, the query stays as it was.
      List gcl = rq.getValue().getConjunctionCriterion().getCriterionList(); 
      for (int i=0;i<gcl.size(); i++) { 
          AttributeCriterion acc = (AttributeCriterion) gcl.get(i); 
          AttributeDescriptor ad = acc.getAttribute(); 
          if (ad.getName().trim().equals(searchItem)) { 
              List value = acc.getValues(); 
              for(int j=0; j< value.size(); j++) { 
                  value.set(j, val); 
              } 
              break; 
          } 
      }   
    }
    
    public void setTableFilterCriteriaBetween(String searchItem, Object val, Object val2, RichQuery rq) { 
        List gcl = rq.getValue().getConjunctionCriterion().getCriterionList(); 
        for (int i=0;i<gcl.size(); i++) { 
            AttributeCriterion acc = (AttributeCriterion) gcl.get(i); 
            AttributeDescriptor ad = acc.getAttribute(); 
            if (ad.getName().trim().equals(searchItem)) { 
                List value = acc.getValues(); 
                // Slot 0 gets val and every later slot gets val2, so a two-slot between criterion
                // gets its low and high bounds. A one-slot criterion receives only val.
                for(int j=0; j< value.size(); j++) {
                    if(j == 0) {
                        value.set(j, val);
                    }
                    else {
                        value.set(j, val2); 
                    }
                } 
                break; 
            } 
        }   
      }
    
    /**
     * The criterion name and the row attribute name are taken to be the same string.
     */
    public void setTableFilterCriteria(String searchItem, Row curRow, RichQuery rq) {
        setTableFilterCriteria(searchItem, searchItem, curRow, rq);
    }
 
    public String uploadFileChangeListener(ValueChangeEvent valueChangeEvent, String filePath, String iteratorName, String attributeName) throws JboException{
        String fileName = uploadFileChangeListener(valueChangeEvent, filePath);
        // The stored file name is written to the attribute through the iterator, so this step runs
        // only after the file is on disk.
        ADFUtils.setAttributeValue(iteratorName, attributeName, fileName);
        return fileName;
    }
    
    public String uploadFileChangeListener(ValueChangeEvent valueChangeEvent, String filePath) throws JboException{
        UploadedFile file = (UploadedFile)valueChangeEvent.getNewValue();
        try {
            // A null new value makes upload return null without throwing. Any failure becomes a
            // JboException carrying the bundle message.
            return upload(file, filePath);
        } catch(Exception e) {
            throw new JboException(JSFUtils.getMessage(RESOURCE_BUNDLE, "error.uploadFile"));
        }
    }
    

    public BlobDomain createBlobDomain(UploadedFile file) {
        InputStream in = null;
        BlobDomain blobDomain = null;
        OutputStream out = null;
        // If getInputStream fails, or the copy does, null is returned.
        try {
            in = file.getInputStream();
            // The uploaded bytes are copied in 8 KB chunks into a new BlobDomain, so the caller
            // gets an in-memory value to set on an entity attribute.
            blobDomain = new BlobDomain();
            out = blobDomain.getBinaryOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            blobDomain = null;
        } catch( SQLException e ) {
            e.fillInStackTrace();
            blobDomain = null;
        }
        return blobDomain;
    }

    public void downloadBlobFileListener(FacesContext facesContext, OutputStream outputStream, String iteratorName, String attributeName) throws IOException {
        // The BLOB is read from the iterator's current row, and a null attribute makes
        // getBinaryStream throw NullPointerException.
        BlobDomain blob = (BlobDomain) ADFUtils.getAttribute(iteratorName, attributeName);

        BufferedInputStream in = new BufferedInputStream(blob.getBinaryStream());
        byte[] buffer = new byte[10240];
        int b;

        while ((b = in.read(buffer, 0, 10240)) != -1) {
            outputStream.write(buffer, 0, b);
        }
        in.close();

        // Unlike the file downloads, this method closes the caller's stream once the copy is done.
        outputStream.close();
    }

}
