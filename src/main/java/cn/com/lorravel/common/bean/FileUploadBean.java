/*
 * Pairs a File with a server key string; both can be replaced later through the setters.
 */
package cn.com.lorravel.common.bean;

import java.io.File;

public class FileUploadBean {
    private String serverKey;
    private File file;
    /**
     * The id argument becomes serverKey; neither argument is checked, so a null is kept as given.
     */
    public FileUploadBean(String id , File file){
        this.serverKey = id;
        this.file = file;
    }
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
