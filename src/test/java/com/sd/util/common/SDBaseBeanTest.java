/*
 * Drives SDBaseBean's file download, upload, blob and query-panel helpers against the mock JSF
 * request and response, a temporary folder and the in-memory database. Downloads write into one
 * byte stream per test, so the bytes of several calls can be checked together. Uploads get
 * hand-built UploadedFile objects whose content can be made unreadable.
 */
package com.sd.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sd.util.AdfTestCase;
import com.sd.util.adf.ADFUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

import org.apache.myfaces.trinidad.model.UploadedFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SDBaseBeanTest extends AdfTestCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new test-class instance for each test, so each test gets a fresh bean and an
     * empty output stream.
     */
    private final SDBaseBean bean = new SDBaseBean();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** A file as the browser sends it; null content fails to be read. */
    private static UploadedFile uploaded(final String name, final String content) {
        return new UploadedFile() {
            public String getFilename() { return name; }
            public String getContentType() { return "text/plain"; }
            public long getLength() { return content.length(); }
            public Object getOpaqueData() { return null; }
            public void dispose() { }

            public InputStream getInputStream() throws IOException {
                // Null content makes reading throw, as a broken transfer would; the listener test
                // expects this to surface as a JboException.
                if (content == null) {
                    throw new IOException("connection reset");
                }
                return new ByteArrayInputStream(content.getBytes("UTF-8"));
            }
        };
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void downloadsToTheResponse() throws Exception {
        File upload = folder.newFolder("upload");
        // The download call that gets only a file name finds the file under this configured
        // folder.
        servletContext.addInitParameter("uploadPath", upload.getPath());
        Files.write(new File(upload, "my file.txt").toPath(), "abc".getBytes("UTF-8"));

        bean.downloadFilePath(facesContext, out, new File(upload, "my file.txt").getPath());
        // The space in the name becomes an underscore in the attachment header.
        assertEquals("attachment; filename=\"my_file.txt\"", response.getHeader("Content-Disposition"));
        assertEquals("application/octet-stream", response.getContentType());
        bean.download(facesContext, out, "my file.txt");
        bind("DocIterator", new ViewObjectImpl(), "Path", new Object[] { "my file.txt" });
        // The folder prefix is joined with the current row's Path attribute, here the same file
        // name.
        bean.downloadFilePath(facesContext, out, upload.getPath() + File.separator, "DocIterator", "Path");
        servletContext.setDocumentRoot(upload);
        // The path is resolved from the context root, which now points at the upload folder.
        bean.downloadFilePathFromContext(facesContext, out, "/my file.txt");
        // Four downloads of the same three bytes, all appended to one stream.
        assertEquals("abcabcabcabc", out.toString("UTF-8"));
    }

    @Test
    public void uploadsUnderSequenceNumberedNames() throws Exception {
        // The folder is not created beforehand, so upload has to make it before writing the file.
        File upload = new File(folder.getRoot(), "files");
        servletContext.addInitParameter("uploadPath", upload.getPath());
        assertEquals(upload.getPath(), bean.getUploadPath());
        // The backslash path is cut to its last part, and the number 1 goes before the extension,
        // giving report_1.pdf.
        assertEquals(1, bean.upload(uploaded("C:\\docs\\report.pdf", "pdf")));
        assertEquals("pdf", read(new File(upload, "report_1.pdf")));
        // A null file still returns the next number, 2.
        assertEquals(2, bean.upload(null));
        // A name with no extension gets the number appended after an underscore.
        assertEquals("notes_42", bean.getUploadedFileName(uploaded("notes", ""), 42));
    }

    @Test
    public void uploadsUnderTimeStampedNames() throws Exception {
        String path = folder.getRoot().getPath();
        long before = System.currentTimeMillis();
        String name = bean.upload(uploaded("/home/ann/a.txt", "one"), path);
        // The name is a_, then the millisecond stamp, then .txt, so dropping the first two and
        // last four characters leaves the stamp, which must fall within the test's run.
        long stamp = Long.parseLong(name.substring(2, name.length() - 4));
        assertTrue(name, name.matches("a_\\d+\\.txt") && stamp >= before && stamp <= System.currentTimeMillis());
        assertEquals("one", read(new File(path, name)));

        bind("DocIterator", new ViewObjectImpl(), "Path", new Object[] { null });
        ValueChangeEvent event = new ValueChangeEvent(new UIInput(), null, uploaded("b.txt", "two"));
        // Besides writing the file, the listener stores the generated name in the current row's
        // Path attribute.
        String second = bean.uploadFileChangeListener(event, path, "DocIterator", "Path");
        assertEquals(second, ADFUtils.getAttribute("DocIterator", "Path"));
        assertEquals("two", read(new File(path, second)));

        try {
            // The unreadable content makes the listener throw a JboException with a fixed message.
            bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, uploaded("c.txt", null)), path);
            fail();
        } catch (JboException e) {
            assertEquals("The file could not be uploaded", e.getMessage());
        }
    }

    @Test
    public void blobsGoInAndOut() throws Exception {
        // The blob holds the uploaded content, and the listener streams it back from the row's
        // Content attribute.
        BlobDomain blob = bean.createBlobDomain(uploaded("d.bin", "blob bytes"));
        bind("DocIterator", new ViewObjectImpl(), "Content", new Object[] { blob });
        bean.downloadBlobFileListener(facesContext, out, "DocIterator", "Content");
        assertEquals("blob bytes", out.toString("UTF-8"));
    }

    @Test
    public void setsQueryPanelCriteria() {
        AttributeCriterion deptno = new AttributeCriterion("Deptno", (Object) null);
        // This criterion's name has spaces around it, yet the plain name Hiredate still finds it.
        AttributeCriterion hired = new AttributeCriterion(" Hiredate ", null, null);
        AttributeCriterion job = new AttributeCriterion("Job", "CLERK");
        RichQuery query = new RichQuery();
        query.setValue(new QueryDescriptor(new ConjunctionCriterion(deptno, hired, job)));
        Row row = bind("EmpIterator", new ViewObjectImpl(), "Deptno,Job", new Object[] { new Number(10), null })
                      .getCurrentRow();

        bean.setTableFilterCriteriaBetween("Hiredate", "2024-01-01", "2024-12-31", query);
        // A between filter sets both bounds as the criterion's two values.
        assertEquals(Arrays.asList("2024-01-01", "2024-12-31"), hired.getValues());
        bean.setTableFilterCriteria("Deptno", new Number(20), query);
        assertEquals(Arrays.asList(new Number(20)), deptno.getValues());
        // Takes the value from the row's Deptno, so 10 replaces 20.
        bean.setTableFilterCriteria("Deptno", "Deptno", row, query);
        assertEquals(Arrays.asList(new Number(10)), deptno.getValues());
        bean.setTableFilterCriteria("Job", row, query);
        // The single-name form reads the row's Job, which is null, so null replaces CLERK.
        assertEquals(Arrays.asList((Object) null), job.getValues());
    }
}
