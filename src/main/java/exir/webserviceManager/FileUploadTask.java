/*
 * Reads a whole file into memory, uploads it as one multipart form part with the given headers,
 * and passes the response text to a callback. start2 runs the work on a new thread, where run
 * uploads and then calls the callback.
 */
package exir.webserviceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import sama.framework.misc.Logger;
import sama.framework.file.FileByteStream;
import sama.framework.file.PathFile;
import sama.framework.network.MultipartUploadTask;
import sama.framework.text2.StringUtils;

public class FileUploadTask implements Runnable {
    private final UpdateCallback callback;
    private final String url;
    private final String filePath;
    private final String fieldName;
    private final Hashtable headers;

    public FileUploadTask(UpdateCallback callback, String url, Hashtable headers, String fieldName, String filePath){

        this.callback = callback;
        this.url = url;
        this.headers = headers;
        this.fieldName = fieldName;
        this.filePath = filePath;
    }

    private StringBuffer readAndUpload() {

        try {

            PathFile fileConnection = new PathFile(filePath);
            // The length is cast to int and the file is held in a single array.
            int size = (int) fileConnection.length();
            byte data[] =  new byte[size];

            InputStream in = new FileByteStream(fileConnection);

            in.read(data);
            in.close();

            String[] pathParts = StringUtils.split(filePath,"/");
            // The upload name is the last "/" segment; for example, "/sdcard/a/photo.jpg" gives
            // "photo.jpg".
            String fileName = pathParts[pathParts.length-1];

            MultipartUploadTask uploadTask = new MultipartUploadTask(url, null, headers, fieldName, fileName, "application/octetstream", data);
            StringBuffer uploaded = uploadTask.upload();

            String str =  uploaded.toString();
            Logger.log(str);
            return new StringBuffer(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including IOException, ends in a null response.
        return null;
    }

    public void start2() {
        Thread thread=new Thread(this);
        thread.start();
    }

    public void run() {

        StringBuffer response = readAndUpload();
        // The callback runs on the worker thread and also receives a null response when reading or
        // uploading failed.
        callback.onResponse(null, response, null);
    }
}
