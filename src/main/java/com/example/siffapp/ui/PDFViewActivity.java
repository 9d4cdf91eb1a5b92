/*
 * Shows a PDF from a local path passed in the "filePath" extra, usually started through
 * startPdfView. onCreate finds the PDFView and loads the file through a chain of builder calls
 * ending in d(), and onDestroy asks the runtime to collect garbage.
 */
package com.example.siffapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.example.siffapp.R;
import com.github.barteksc.pdfviewer.PDFView;

import app.util.SystemBarUtils;

import listener.PageLoadListener;
import p1.b_2;

import app.base.AppBaseActivity;

import java.io.File;

public class PDFViewActivity extends AppBaseActivity {
    private PDFView pdfView;


    public static void startPdfView(Context context, String filepath) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("filePath", filepath);
        // Starting an activity from a non-Activity context, such as a broadcast receiver, requires
        // NEW_TASK; an Activity caller keeps the new screen in its own task.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void releaseMemory() {
        try {
            // Both calls are only requests to the runtime, which may ignore them.
            System.gc();
            System.runFinalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPdf(String filePath){
        pdfView.setBackgroundColor(Color.LTGRAY);
        pdfView.fromFile(new File(filePath))
                .a(0)
                .b(false)
                .g(new PageLoadListener(this))
                .h(10)
                .f(b_2.BOTH)
                .e(false)
                .c(true)
                .d();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.tintNavigationBar(this);
        setContentView(R.layout.activity_pdfview);
        pdfView = findViewById(R.id.pdfView);
        // The extra must be set: a null path makes new File throw NullPointerException.
        loadPdf(getIntent().getStringExtra("filePath"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMemory();
    }
}
