/*
 * Routes a notification tap by its extras: a non-empty message reopens MainActivity, otherwise a
 * non-empty file path is opened, and with neither nothing happens. Files whose MIME type is the
 * unknown type go to PDFViewActivity, and others go to an outside viewer through an ACTION_VIEW
 * intent, started only if some activity can take it.
 */
package com.example.siffapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.siffapp.MainActivity;
import com.example.siffapp.R;
import com.example.siffapp.ui.PDFViewActivity;

import app.util.FileMimeHelper;

import java.io.File;
import java.util.Objects;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取传递过来的值
        final  String message = intent.getStringExtra("NOTIFY_MESSAGE");
        final  String filePath = intent.getStringExtra("action_file_path");
        Log.i("TAG", "userClick:我被点击啦！！！ " + message);
        // The message is checked first, so a file path sent along with a message is ignored.
        if(!TextUtils.isEmpty(message)){
            //启动MainActivity
            Intent in = new Intent(context, MainActivity.class);
            in.putExtra("NOTIFY_MESSAGE",message);
            // 从非 Activity 的 Context 启动需要新任务
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }else if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);

            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            Log.i("NotificationClickRe", "processAction: " + file.getAbsolutePath());

            String type = FileMimeHelper.getMimeType(file);

            // This branch returns before any URI is built, so no permission flag or resolver check
            // applies to the unknown type.
            if(Objects.equals(type, FileMimeHelper.UNKNOWN_MIME_TYPE)){
                PDFViewActivity.startPdfView(context, filePath);
                return;
            }

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 需要临时授予读取权限，因为我们使用 FileProvider
                viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //转换authority
                //对目标应用临时授权该Uri所代表的文件
                uri = FileProvider.getUriForFile(context,"com.example.siffapp.fileProvider",file);
            } else {
                uri = Uri.fromFile(file);
            }



            viewIntent.setDataAndType(uri, type);
            // Added after setFlags, which replaces every flag; in the other order NEW_TASK would
            // be wiped out.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager pm = context.getPackageManager();
            // Null means no activity accepts this URI and type; checking first avoids
            // ActivityNotFoundException from startActivity and shows a toast instead.
            ResolveInfo resolveInfo = pm.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                context.startActivity(viewIntent);
            }else{
                Toast.makeText(context, context.getString(R.string.can_not_open),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
