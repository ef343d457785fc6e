/*
 * Builds paths under the external storage root for a fixed app folder and its subfolders for
 * lyrics, APKs, recordings, a dictionary, audio, video and images. The root is read once in the
 * constructor. The create methods make the directory with mkdirs and return it, while the get
 * methods return the path string without touching the disk. The file methods join the root
 * directly to a subpath the caller gives.
 */
package cn.com.dy.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtils {
    private final String appDir = "CrowdShare";// 众分享
    private final String appLrc = "Lyric";//歌词目录
    private final String apkPackage = "ApkPackage";
    private final String appRecord = "Record";//录音目录
    private final String dictionary = "Dictionary";//字典目录
    private final String audioDir = "Audio";//音频目录
    private final String videoDir = "Video";//视频目录
    private final String imgCacheDir="ImgCache";//图片缓存路径
    private final String imgDir="Image";//图片路径
    /**
     * Captured once at construction, so a later change of the storage root is not seen by this
     * instance.
     */
    private String  SDCardRoot;

    public FileUtils() {
        //得到当前SD卡根目录
        SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 得到当前的SD卡的根目录
     */
    public File getSDRootDir() {
        File sdDir = new File(SDCardRoot);
        return sdDir;
    }

    /**
     * 获得存放下载的apkPackage的目录
     */
    public File createApkPackageDir() {
        // Creates the APK folder and any missing parents, but only when the folder is absent.
        File apkDir = new File(SDCardRoot  + File.separator + appDir + File.separator + apkPackage);
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        return apkDir;
    }

    /**
     * 在SD卡上创建目录
     * @return 创建目录
     */
    public File createAppDir() {
        File dir = new File(SDCardRoot + File.separator + appDir);
        // mkdirs returns false when the folder already exists or cannot be made. The result is
        // ignored, so callers get the File either way and should check exists() if that matters.
        dir.mkdirs();
        return dir;
    }

    /**
     * 在SD卡上创建lrc目录
     * @return 创建目录
     */
    public File createAppLrcDir() {
        File dir = new File(SDCardRoot + File.separator + appDir + File.separator + appLrc);
        dir.mkdirs();
        return dir;
    }

    /**
     * 在SD卡上创建字典目录
     * @return 创建目录
     */
    public File createAppDictionary() {
        File dir = new File(SDCardRoot + File.separator + appDir + File.separator + dictionary);
        dir.mkdirs();
        return dir;
    }
    /**
     * 在SD卡上创建录音目录
     * @return 创建目录
     */
    public File createAppRecordDir() {
        File dir = new File(SDCardRoot + File.separator + appDir + File.separator + appRecord);
        dir.mkdirs();
        return dir;
    }

    /**
     * 在SD卡上创建音频目录
     * @return 创建目录
     */
    public File createAppAudioDir() {
        File dir = new File(SDCardRoot + File.separator + appDir + File.separator + audioDir);
        dir.mkdirs();
        return dir;
    }

    /**
     * 在SD卡上创建视频目录
     * @return 创建目录
     */
    public File createAppVideoDir() {
        File dir = new File(SDCardRoot + File.separator + appDir + File.separator + videoDir);
        dir.mkdirs();
        return dir;
    }

    /**
     * 在SD卡上创建文件夹
     * @param dirPath 路径名称
     * @return File
     */
    public File createNewDir(String dirPath) {
        // dirPath is used as given, not joined to the storage root, so it must be a full path.
        File dir = new File(dirPath);
        dir.mkdirs();
        return dir;
    }

    /**
     * 在SD卡上创建文件
     * @param fileName 文件名称
     * @return 创建文件
     */
    public File createFileInSDCard(String fileName, String dir) throws IOException {
        // dir is appended straight after the root with no separator, so it must begin with one.
        // For example, dir "/CrowdShare/Record" and fileName "a.amr" give
        // root/CrowdShare/Record/a.amr.
        File file = new File(SDCardRoot + dir + File.separator + fileName);
        if(!file.exists()){
            file.createNewFile();
        }else{
            // An existing file is deleted and recreated, so the caller always gets an empty file.
            // createNewFile throws IOException if the parent folder is missing.
            file.delete();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 查询文件是否存在
     * @return 判断文件是否存在
     */
    public boolean isFileExist(String fileName, String path){
        // Uses the same root + path + separator + name rule as createFileInSDCard, so path also
        // needs a leading separator.
        File file = new File(SDCardRoot + path + File.separator + fileName);
        if(file.exists()){
            return true;
        }
        return false;
    }

    /**
     * 目录path获得歌词目录
     * @return 目录路径
     */
    public String getLyricDir() {
        // Returns the path only; call createAppLrcDir first if the folder must exist.
        return SDCardRoot + File.separator + appDir + File.separator + appLrc;
    }

    /**
     * 目录path获得录音目录
     * @return 目录路径
     */
    public String getRecordDir() {
        return SDCardRoot + File.separator + appDir + File.separator + appRecord;
    }
    /**
     * 目录path获取众分享总目录
     * @return 目录路径
     */
    public String getAppDir() {
        return SDCardRoot + File.separator + appDir;
    }

    /**
     * 目录path获取字典目录
     * @return 目录路径
     */
    public String getDictionaryDir() {
        return SDCardRoot + File.separator + appDir + File.separator + dictionary;
    }

    /**
     * 目录path获取音频目录
     * @return 目录路径
     */
    public String getAudioDir(){
        return SDCardRoot + File.separator + appDir + File.separator + audioDir;
    }

    /**
     * 目录path获取视频目录
     * @return 目录路径
     */
    public String getVideoDir(){
        return SDCardRoot + File.separator + appDir + File.separator+ videoDir;
    }

    /**
     * 图片缓存目录
     * @return 目录路径
     */
    public String getImgCageDir(){
        // The image cache and image folders have no create method here, so callers must make them,
        // for example with createNewDir.
        return SDCardRoot + File.separator + appDir + File.separator+imgCacheDir;
    }

    /**
     * 图片目录
     * @return 目录路径
     */
    public String getImgDir(){
        return SDCardRoot + File.separator + appDir + File.separator+imgDir;
    }
}
