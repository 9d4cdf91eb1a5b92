/*
 * Subclass of JCommonService that adds nothing; all behavior comes from the parent.
 */
package com.example.siffapp;

import cn.jpush.android.service.JCommonService;

public class MyCommonService extends JCommonService {
}
