-- The sequence that SDBaseBean.upload numbers uploaded files from.
CREATE SEQUENCE file_seq START WITH 1 INCREMENT BY 1;
