/*
 * Provides the server base URLs through static getters and builds a local storage folder path
 * under external storage once, when the class loads.
 */
package com.accenture.jifeng.common;

import android.os.Environment;

import java.io.File;

public class Constant {

    public static String getHeadUrl(){
        return "http://api.example:82";
    }

     public static String getRootPageUrl(){
          return  "http://mobile-assets.example";
      }

    //本地存储目录
    public static String local_path= Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "sanitationCloud";
}
