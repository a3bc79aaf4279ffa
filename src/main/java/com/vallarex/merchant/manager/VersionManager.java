/*
 * Tracks an update package kept in a version directory: a VersionBean stored as JSON in a
 * "version" file, and an APK named app.apk in the same directory. One shared instance reads that
 * cached description when it is created. isNewVersion compares an incoming description against the
 * cached one and the installed app version, and may delete the old APK and start a
 * FileDownloadThread. getInstallPage and install then offer the downloaded APK, and downloadFinish
 * tells registered listeners that a download is done. Every file operation first requires read and
 * write external storage permission.
 */
package com.vallarex.merchant.manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.framework.util.SystemUtil;
import com.vallarex.merchant.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VersionManager {

    private String fileName = "version";
    /**
     * Cached description of the downloaded package, loaded in the constructor and replaced by
     * setVersion; isNewVersion and getInstallPage judge the APK on disk by it.
     */
    private VersionBean version;
    /**
     * At most one download runs: a new thread is made only when this is null or reports isStop.
     */
    private FileDownloadThread thread;

    private static VersionManager instance;
    // 1.是否有读取手机SD卡的权限
    // 2.是否有写的权限
    private String[] mPermissionList = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private List<VersionListener> versionListener = new ArrayList<VersionListener>();



    /**
     * Synchronized so concurrent first calls build one instance; later callers' contexts are
     * ignored, because the cached version is read only in the constructor.
     */
    public static synchronized VersionManager getInstance(Context context){
        if(instance == null){
            instance = new VersionManager(context);
        }
        return instance;
    }



    /**
     * 获取版本配置信息
     * @return
     */
    public VersionBean getVersion(Context context){
        // Returns null when a permission is missing, the directory or file is absent, or reading
        // or parsing throws; callers must treat null as no cached package.
        if (EasyPermissions.hasPermissions(context, mPermissionList)) {
            File dir = new File(FileHelper.getVersionDir());
            if(dir.exists()){
                try {
                    // The path is built by plain concatenation, so the separator must come from
                    // getVersionDir.
                    File file = new File(FileHelper.getVersionDir()+fileName);
                    if(file.exists()&&file.isFile()){
                        return JSON.parseObject(FileHelper.convertStreamToString(new FileInputStream(file)),VersionBean.class);
                    }
                } catch (Exception e) {
                    Log.e("getVersion is errors:", e.getLocalizedMessage());
                }
            }
        }
        return null;
    }


    public boolean isNewVersion(VersionBean version,Context context){
        try {
            // Without storage permission nothing can be checked or downloaded, so the answer is
            // false.
            if (!EasyPermissions.hasPermissions(context, mPermissionList)) {
                return false;
            }else{
                //检测是否强制更新
                boolean checkForced = true;
                // Only a cached description with state 2 and a type other than 2 can suppress the
                // download; in every other case checkForced stays true.
                if(this.version!= null && this.version.getState() == 2){ //检测是否有已下载好的文件
                    if(this.version.getType().intValue() != 2){ //如果不是强制更新，则再检测是否比当前已下载的文件版本高
                        if(version == null){       //如果传递过来的版本不存在，则表示为当前的版本
                            checkForced = false;
                        }else {
                            if (version.getType().intValue() == 2) {
                                // An incoming type 2 description is written over the version file
                                // instead of starting a download here.
                                FileHelper.StringToFile(FileHelper.getVersionDir() + fileName, JSON.toJSONString(version));
                                checkForced = false;
                            } else if (version.getVersionCode().intValue() <= Integer.parseInt(SystemUtil.getVersion(context))) {
                                checkForced = false;
                            } else if (version.getVersionCode().intValue() > this.version.getVersionCode().intValue()) {
                                try {
                                    FileHelper.deleteFile(FileHelper.getVersionDir() + "app.apk");
                                } catch (Exception e) {
                                    Log.e("isNewVersion", e.getLocalizedMessage());
                                    // If the delete fails, the method returns true at once and no
                                    // download is started.
                                    return true;
                                }
                            } else {
                                checkForced = false;
                            }
                        }
                    }
                }
                if(checkForced){
                    try {
                        if(thread == null || thread.isStop()){
                            // State is reset to 0 before the thread receives the bean.
                            version.setState(0);
                            thread = new FileDownloadThread(this, version);
                            thread.start();
                        }
                    } catch (Exception e) {
                        Log.e("isNewVersion", e.getLocalizedMessage());
                    }
                }
                return checkForced;
            }
        }catch (Exception e){
            // Any other failure, such as a non-numeric installed version string, is logged and
            // reported as no new version.
            Log.e("isNewVersion", e.getLocalizedMessage());
            return false;
        }
    }


    /**
     * 获取安装包页面
     * @param context
     * @return
     */
    public VersionBean getInstallPage(Context context){
        if (EasyPermissions.hasPermissions(context, mPermissionList)) {
            // Example: cached code 12, installed version 11 and app.apk present returns the cached
            // bean; installed version 12 returns null.
            if(this.version!= null&&this.version.getState()==2 && this.version.getVersionCode()!=null){
                String filePath = FileHelper.getVersionDir()+"app.apk";
                File file = new File(filePath);
                if(file.exists()){
                    if(this.version.getVersionCode().intValue() > Integer.parseInt(SystemUtil.getVersion(context))){
                        return this.version;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 安装应用
     */
    public boolean install(Context context) {
        // A true result means only that the permissions were held and the APK existed, because
        // failures building the URI or starting the activity are printed and swallowed.
        if (EasyPermissions.hasPermissions(context, mPermissionList)) {
            String filePath = FileHelper.getVersionDir()+"app.apk";
            File apkFile = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if(!apkFile.exists()){
                return false;
            }
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    Uri apkUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.vallarex.merchant.fileprovider", apkFile);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            try{
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }



    /**
     * 监听配置版本
     * @param listener
     */
    public void addVersionListener(VersionListener listener){
        // Duplicates are kept, so a listener added twice is notified twice.
        this.versionListener.add(listener);
    }

    /**
     * 下载完成
     */
    public void downloadFinish(){
        // Listeners are called on the calling thread, in the order they were added.
        if(this.versionListener!=null && this.versionListener.size()>0){
            for(VersionListener listener : this.versionListener){
                listener.isFinish();
            }
        }
    }

    public VersionManager(Context context) {
        // Loads the cached description once; later changes on disk are seen only through
        // setVersion.
        this.version = getVersion(context);
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }


    public interface VersionListener {
        /**
         * 监听版本升级
         * 下载完成
         */
        void isFinish();
    }
}
