/*
 * Downloads an APK through the system DownloadManager and opens the package installer when a
 * download finishes. A starting Intent passes the URL and the title as extras; onStartCommand
 * reads them and queues the request, while the CompleteReceiver registered in onCreate waits for
 * the completion broadcast. downloadApk hands the target File to the receiver before it enqueues,
 * and that is the only link between the two, so the receiver always installs the file named by the
 * most recent request. Binding is not supported, so the service has to be started.
 */
package com.sz9091.android.ggphysics.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.sz9091.android.ggphysics.util.IntentUtil;
import com.sz9091.android.ggphysics.util.ToastUtil;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.io.File;

/**
 * 使用系统下载器下载apk并在完成后安装的服务
 */
public class MyDownloadService extends Service {

    private DownloadManager downloadManager;
    public static final String DOWNLOAD_APKURL = "download_apkurl";
    public static final String DOWNLOAD_APKNAME = "download_apkname";
    private final static String APKDOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
    String downladApkUrl = "";
    String downladApkName = "";


    CompleteReceiver completeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();

        //用来监听下载完成
        completeReceiver = new CompleteReceiver();
        // Registered once here and removed in onDestroy. The filter matches only the action, not a
        // particular download id.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销下载广播
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing extras become empty strings through IntentUtil. An absent URL therefore still
        // reaches downloadApk, is rejected when the request is built, and ends in the failure
        // toast.
        downladApkUrl = IntentUtil.getIntentStringByKey(intent, DOWNLOAD_APKURL);
        downladApkName = IntentUtil.getIntentStringByKey(intent, DOWNLOAD_APKNAME);
        downloadApk(downladApkUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 方法描述：downloadApk方法， 使用系统下载器下载
     *
     * @param downladApkUrl （外部给传一个下载地址就可以了）
     */
    private void downloadApk(String downladApkUrl) {
        // Any exception while building or enqueueing the request is reported only by a toast, and
        // nothing is retried.
        try {
            // 创建下载任务,downladApkUrl就是下载链接
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            // 指定下载路径和下载文件名
            String apkFileName = System.currentTimeMillis() + "";

            // The name is the current time in milliseconds plus .apk, for example
            // 1712345678901.apk, so each call gets a new file name unless two calls fall in the
            // same millisecond.
            apkFileName = apkFileName + ".apk";

            //检查文件夹是否存在
            File apkDir = getApkDownloadDir();

            final File apkFile = new File(apkDir, apkFileName);
            if (null != completeReceiver) {
                // Set before enqueueing so the receiver already knows the file when the completion
                // broadcast arrives. A later call replaces the file.
                completeReceiver.apkFile = apkFile;
            }

            //创建下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downladApkUrl));
            //指定下载保存的目录
            request.setDestinationInExternalPublicDir(APKDOWNLOAD_DIR, apkFileName);
            request.allowScanningByMediaScanner();
            request.setTitle(downladApkName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The id returned by enqueue is not kept, so a finished download is matched through
            // the receiver's stored file rather than by id.
            downloadManager.enqueue(request);

        } catch (Exception e) {
            ToastUtil.showMessage(this, "新版本下载失败，请稍后再试。");
        }
    }


    private File getApkDownloadDir() {
        // Resolves the same public directory that is passed to setDestinationInExternalPublicDir,
        // so apkFile points where DownloadManager writes the download.
        File fileSaveLocation = Environment.getExternalStoragePublicDirectory(APKDOWNLOAD_DIR);
        if (!fileSaveLocation.exists()) {
            fileSaveLocation.mkdirs();// 建立数据文件夹
        }
        return fileSaveLocation;
    }


    //广播监听下载完成状态
    class CompleteReceiver extends BroadcastReceiver {

        public File apkFile;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Runs for any download-complete broadcast received while the receiver is registered,
            // and uses whichever file downloadApk stored last.
            LogUtil.e("jife", "download OK: " + apkFile.getAbsolutePath());
            downComplete(apkFile);
        }

        /**
         * 方法描述：安装下载完成的APK文件
         *
         * @param apkFile
         * @return void
         */
        private void downComplete(File apkFile) {
            LogUtil.e("jife", "filePath : " + apkFile.getAbsolutePath());
            if (apkFile != null) {
                LogUtil.e("jife", "安装apk ：" + apkFile.getName() + " : " + apkFile.length() + "-文件的路径-" + apkFile.getPath() + "--" + apkFile.canRead() + "-文件是否存在-" + apkFile.exists());

                // A VIEW intent with the APK MIME type and a file URI opens the installer.
                // NEW_TASK is needed because the activity is started from a service context.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }
}
