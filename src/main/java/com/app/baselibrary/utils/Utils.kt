/*
 * Stateless helpers for file names and sizes, size strings, phone and ID number checks, phone
 * masking and the soft keyboard. Each method uses only its arguments, so calls can come in any
 * order; getFileSize opens the file at the given path.
 */
package com.app.baselibrary.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat
import java.util.regex.Pattern

object Utils{

    /**
     * The extension is the text after the last dot: "a.tar.gz" gives "gz", while "a." or a name
     * without a dot gives an empty string.
     */
    fun getExtensionName(filename: String): String {
        return if (filename.isEmpty()) "" else {
            val dot = filename.lastIndexOf('.')
            if (dot > -1 && dot < filename.length - 1) {
                filename.substring(dot + 1)
            } else ""
        }
    }
    fun getFileName(pathandname:String):String?{

        val start = pathandname.lastIndexOf("/")
        val end = pathandname.lastIndexOf(".")
        // "/a/b.jpg" gives "b". Without a slash, or a dot after it, the result is null.
        return if (start != -1 && end > start) {
            pathandname.substring(start + 1, end)
        } else {
            null
        }
    }
    /**
     * Returns kilobytes, not bytes: the stream's available() count is divided by 1024 with integer
     * division, so 3000 bytes give 2. An empty name or any exception, such as a missing file,
     * leaves 0.
     */
    fun getFileSize(filename: String): Long {
        var size:Long=0;
        if(filename.isEmpty()){
            return size
        }
        try {
            FileInputStream(File(filename)).use {
                size =it.available().toLong()/1024;
            }
        } catch ( ex:Exception) {
        }
        return size;
    }
    /**
     * Picks the unit by thresholds of 1024, 1024² and 1024³ and keeps two decimals: 1536 gives
     * "1.50KB" and 512 gives "512.00B"; zero is special-cased to "0B".
     */
    fun formatFileSize(fileS: Long): String? {
        val df = DecimalFormat("#.00")
        return when {
            fileS == 0.toLong() -> "0B";
            fileS < 1024 -> df.format(fileS.toDouble()) + "B"
            fileS < 1048576 -> df.format(fileS.toDouble() / 1024) + "KB"
            fileS < 1073741824 -> df.format(fileS.toDouble() / 1048576) + "MB"
             else -> df.format(fileS.toDouble() / 1073741824) + "GB"
        }
    }
    fun formatFileSizeToLong(size:String):Long?{
        // Kilobytes from the number (digits and point) and the unit, the uppercase letters left
        // over: "1.50KB" gives 1, "1.5M" or "1.50MB" gives 1536. Any other unit gives 0.
        val n = Pattern.compile("[^0-9.]").matcher(size).replaceAll("").toDouble()
        var l = n.toLong()
        when (Pattern.compile("[^A-Z]").matcher(size).replaceAll("")) {
            "KB" -> {}
            "M", "MB" -> l=(n*1024).toLong()
            "G", "GB" -> l=(n*1024*1024).toLong()
            else -> l=0;
        }
        Log.i("文件大小", l.toString())
        return l
    }

    /**
     * Empty input gives false; otherwise the whole string must be a listed three-digit prefix
     * followed by exactly eight digits, so "13812345678" passes.
     */
    fun isMobileNO(mobileNums: String): Boolean {
        if (TextUtils.isEmpty(mobileNums)) return false
        else return mobileNums.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$".toRegex())
    }
    /**
     * Returns 1 for an empty extension, 2 for the video list, 3 for the image list and 0
     * otherwise; the test is case-sensitive containment in the comma-joined text, so "JPG" gives
     * 0.
     */
    fun isExt(ext: String)=if (ext == "") 1 else if ("rmvb,mp4,wmv,avi,flv".contains(ext)) 2 else if ("jpg,png,gif,bmp,jpeg".contains(ext)) 3 else 0

    // 校验身份证号格式：15位数字，或17位数字加一位数字或X
    fun isLegalId(id: String): Boolean {
        // Upper-casing first lets a trailing lowercase x pass.
        return id.toUpperCase().matches(Regex("""(^\d{15}$)|(^\d{17}([0-9]|X)$)"""))
    }

    //弹出键盘
    fun showSoftInput(context: Context, view:View){
        var inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }
    //隐藏键盘
    fun hideSoftInput(context: Context, view:View){
        var inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken,0);
    }
    //隐藏电话号码中间4位
    fun formatPhone(phone: String): String {
        // Only 11-character input is masked: "13812345678" becomes "138****5678"; anything else
        // comes back unchanged.
        return if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            val pre = phone.substring(0, 3)
            val last = phone.substring(7, 11)
            pre + "****" + last
        } else phone
    }
    //电话号码按3-4-4分段，中间加空格
    fun formatPhoneAddSpace(phone: String): String {
        // Same length rule as formatPhone: "13812345678" becomes "138 1234 5678".
        return if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            val pre = phone.substring(0, 3)
            val center = phone.substring(3, 7)
            val last = phone.substring(7, 11)
            "$pre $center $last"
        } else phone
    }

    fun imgUrl():String{
        return "http://mmbiz.qpic.cn/mmbiz/PwIlO51l7wuFyoFwAXfqPNETWCibjNACIt6ydN7vw8LeIwT7IjyG3eeribmK4rhibecvNKiaT2qeJRIWXLuKYPiaqtQ/0"
    }
    fun videoUrl():String{
        return "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4"
    }
}
