/*
 * General helpers for an Android app, gathered in one class. A few static methods read a whole
 * InputStream into bytes or text and pick random letters. Instance methods cover toasts and
 * dialogs, a SharedPreferences store, saving an ImageView's picture, MD5 hex digests, network,
 * package and device facts, IP lookup and date formatting. The instance methods need a `new
 * Utils()` but share static state: the `chars` table behind randomChar and randomString, and the
 * `_sp` preferences handle. The first getSp call fixes `_sp` for every later call.
 */
package net.veldedor.lct.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

/**
 * Holds no instance fields, so any number of instances behave the same. The static `chars` and
 * `_sp` are the only state.
 */
public class Utils {
    // // 公共变量
    static String[] chars = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
            "x", "y", "z" };
    private static final String DEFAULT_ENCORDING = "UTF-8";
    /**
     * Used by loadText as the read buffer size, the BufferedInputStream size and the first
     * capacity of the output buffer.
     */
    private static final int DEFAULT_READ_LENGTH = 8 * 1024;

    /**
     * The whole stream is held in memory before decoding. An unsupported charset name throws, and
     * readStream closes `in` either way.
     */
    public static final String loadText(InputStream in, String encording)
            throws Exception {
        return new String(readStream(in, DEFAULT_READ_LENGTH), encording);
    }

    /**
     * Copies `in` to a byte array in chunks of `bufferLen` and closes the stream in `finally`,
     * hiding any close error. `bufferLen` must be positive, because BufferedInputStream rejects
     * zero or less. The loop stops on -1 (end of stream) and also on a 0-byte read.
     */
    public static final byte[] readStream(InputStream in, int bufferLen)
            throws Exception {

        ByteArrayOutputStream bos = new ByteArrayOutputStream(bufferLen);
        byte[] buf = new byte[bufferLen];

        BufferedInputStream bis = new BufferedInputStream(in, bufferLen);
        try {
            int len = -1;
            while ((len = bis.read(buf, 0, bufferLen)) > 0) {
                bos.write(buf, 0, len);
            }
            // toByteArray returns a copy, so the reset in `finally` does not clear the array
            // handed back.
            return bos.toByteArray();
        } finally {
            try {
                bos.reset();
                bis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the DATA column of the first row is read; null when there is no such row or column.
     */
    public static String getPath(Context cxt, Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = cxt.getContentResolver().query(uri, projection, null,
                null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        // getColumnIndex gives -1 when the provider has no DATA column, so the `index >= 0` check
        // keeps getString from being called with a bad index.
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (index >= 0 && cursor.moveToFirst()) {
            path = cursor.getString(index);
        }
        cursor.close();
        return path;
    }

    /**
     * Picks one of the 26 lowercase letters at random. A new Random is made on each call, and "a"
     * is kept if anything throws.
     */
    public static String randomChar() {
        String tmp = chars[0];
        try {
            Random r = new Random();
            int p = r.nextInt(chars.length);
            tmp = chars[p];
        } catch (Exception e) {
        }

        return tmp;
    }

    public void log(String log) {
        // Forwards with the fixed tag "%%".
        log("%%", log);
    }

    public void log(String tag, String log) {
    }

    public void log2(String tag, String log) {
        // Writes at info level with "%% " in front of the tag. For example, tag "net" is logged as
        // "%% net".
        Log.i("%% " + tag, log);
    }

    /**
     * Posts the toast to the Handler's thread so it can be asked for from a background thread. The
     * posted Runnable calls the two-argument overload.
     */
    public void toastShort(Handler mHandler, final Context context,
            final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toastShort(context, msg);
            }
        });
    }

    public void toastLong(Handler mHandler, final Context context,
            final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toastLong(context, msg);
            }
        });
    }

    public void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The OK listener is empty, so pressing OK only dismisses the dialog. Any exception from
     * building or showing it is printed and dropped, so the caller gets no signal.
     */
    public void alertDialog(Context context, int resId, String title,
            String messsge, boolean cancelable) {
        try {
            new Builder(context).setIcon(resId).setTitle(title)
                    .setMessage(messsge).setCancelable(cancelable)
                    .setPositiveButton("OK", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so back or an outside touch does not close it. Only OK does.
     */
    public void alertDialog(Context context, String title, String messsge) {
        try {
            new Builder(context).setTitle(title).setMessage(messsge)
                    .setCancelable(false)
                    .setPositiveButton("OK", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown at once with an indeterminate spinner. The caller owns the returned dialog and must
     * dismiss it.
     */
    public ProgressDialog loadingDialog(Context context, String title,
            String messsge) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(title);
        progressDialog.setMessage(messsge);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        return progressDialog;
    }

    public AlertDialog confirmDialog(Context context,
            OnClickListener onClickYes, OnClickListener onClickNo,
            boolean bool, String msg, String sub, String yes, String no,
            int icon) {

        Builder bld = new AlertDialog.Builder(context);

        // An icon id of 0 or less means no icon.
        if (icon > 0) {
            bld.setIcon(icon);
        }
        bld.setTitle(msg);
        bld.setMessage(sub);

        bld.setPositiveButton(yes, onClickYes);

        // A null `no` leaves out the negative button, giving a single-button dialog. `onClickNo`
        // is then unused.
        if (no != null) {
            bld.setNegativeButton(no, onClickNo);
        }
        // `bool` decides whether back or an outside touch can close the dialog.
        bld.setCancelable(bool);

        AlertDialog dialog = bld.create();
        dialog.show();
        return dialog;
    }

    /**
     * Static, so every Utils instance shares one preferences file once it is set.
     */
    public static SharedPreferences _sp = null;

    /**
     * The file name comes from the runtime class name, but only on the first call. After that the
     * cached `_sp` is returned and both `context` and the class are ignored. If a subclass calls
     * first, its name becomes the file for everyone.
     */
    public SharedPreferences getSp(Context context) {
        String name = getClass().getName();

        if (_sp == null) {
            _sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return _sp;
    }

    public void setPrefStr(Context context, String key, String value) {
        Editor editor = getSp(context).edit();
        editor.putString(key, value);
        // commit writes synchronously. Its success flag is not returned here.
        editor.commit();
    }

    public String getPrefStr(Context context, String key) {
        // A missing key reads as "".
        return getPrefStr(context, key, "");
    }

    public String getPrefStr(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }

    public boolean removePref(Context context, String key) {
        Editor editor = getSp(context).edit();
        editor.remove(key);
        // Returns commit's result, which is true when the change reached storage.
        return editor.commit();
    }

    public String getPrefPassword(Context context, String def) {
        SharedPreferences sp = getSp(context);
        // The stored value is Base64-decoded, and so is `def` when the key is missing. The default
        // must therefore itself be Base64 text. The bytes become a String in the platform default
        // charset.
        return new String(Base64.decode(sp.getString("password", def),
                Base64.DEFAULT));
    }

    public void setPrefPassword(Context context, String str) {
        // Stores the Base64 form of the platform-charset bytes. Base64.DEFAULT may add line
        // breaks, which decode accepts on read.
        String tmp = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        Editor editor = getSp(context).edit();
        editor.putString("password", tmp);
        editor.commit();
    }

    /**
     * Parses each character on its own, so "12a" fails at 'a' and "-5" fails at '-'. Null or ""
     * gives false before the loop.
     */
    public boolean isNum(String str) {
        if (isBlank(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            try {
                Integer.parseInt(str.charAt(i) + "");
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only null and "" count as blank. A string of spaces is not blank.
     */
    public boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if ("".equals(str)) {
            return true;
        }
        return false;
    }

    public boolean screenShot(Context context, ImageView iv, String filename) {
        try (FileOutputStream out = context.openFileOutput(filename,
                    Context.MODE_PRIVATE)) {
            // Turning the cache off and on throws away any old cache, so the next getDrawingCache
            // shows the view's current content.
            iv.setDrawingCacheEnabled(false);
            iv.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(iv.getDrawingCache());
            // PNG is lossless, so the quality value 100 has no effect for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //    <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
    public boolean screenShotSd(Context context, ImageView iv, String fileName) {

        // The file goes straight into the external storage root, and the gallery row's DATA path
        // is built from the same string.
        String sdDir = Environment.getExternalStorageDirectory().toString();
        Uri shotGpUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The starting capacity of the ContentValues, matching the five columns put below.
        int defSize = 5;
        // 파일 스트림을 생성한다
        try (FileOutputStream fos = new FileOutputStream(new File(sdDir, fileName))) {

            // 현재 보여지는 Bitmap을 화일로 저장한다
            iv.setDrawingCacheEnabled(false);
            iv.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(iv.getDrawingCache());
            // JPEG at the highest quality setting, matching the "image/jpeg" MIME type registered
            // below.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            // 갤러리에 등록한다
            ContentResolver content = context.getContentResolver();
            // 현재시간
            long systemTime = System.currentTimeMillis();
            ContentValues contentvalues = new ContentValues(defSize);

            contentvalues.put(MediaStore.Images.Media.TITLE, "name");
            contentvalues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentvalues.put(MediaStore.Images.Media.DATE_TAKEN, systemTime);
            contentvalues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATA points the MediaStore row at the file just written, so the gallery lists it.
            // TITLE is always "name".
            contentvalues.put(MediaStore.Images.Media.DATA, sdDir + "/"
                    + fileName);
            content.insert(shotGpUri, contentvalues);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
    public boolean createSdDir(String path) {
        // `path` is appended to the root string as it is, so it needs a leading "/". For example,
        // "/lct/img" becomes "<root>/lct/img".
        File rootPath = Environment.getExternalStorageDirectory();
        String sdDir = rootPath.toString();
        log(sdDir + path);
        // mkdirs also returns false when the directory already exists.
        return new File(sdDir + path).mkdirs();
    }

    /**
     * Uses the same path rule as createSdDir, and the parent directory must already exist.
     * FileWriter replaces any existing content. The method returns true only after the write has
     * succeeded.
     */
    public boolean createSdFile(String path, String contents) {
        String filePath = Environment.getExternalStorageDirectory().toString()
                + path;
        boolean bool = false;
        log(filePath);
        try (FileWriter fw = new FileWriter(filePath)) {

            fw.write(contents);
            fw.close();
            bool = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    public Bitmap getSignBitmap(ImageView iv) {
        // Uses the same cache refresh as screenShot and returns a copy of the cache without saving
        // it.
        iv.setDrawingCacheEnabled(false);
        iv.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(iv.getDrawingCache());
    }

    public String getHostUrl(String urlStr) {
        try {
            URL url = new URL(urlStr);
            return url.getProtocol() + "://" + url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the string's platform-default-charset bytes. Null gives "" without hashing.
     */
    public String str2MD5(String str) {
        if (str == null) {
            return "";
        }
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hashByte2MD5(digest);
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits. For example, 0x0A
     * becomes "0a" and -13 becomes "f3". A 16-byte MD5 digest gives 32 characters.
     */
    public String hashByte2MD5(byte[] digest) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            if ((0xFF & digest[i]) < 0x10) {
                hexString.append("0" + Integer.toHexString((0xFF & digest[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        return hexString.toString();
    }

    public boolean netWorkConnected(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = conman.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as not
        // connected.
        if (networkinfo != null) {
            return networkinfo.isConnected();
        }
        return false;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Returns "" when the lookup fails. A package without a versionName still passes on whatever
     * `info.versionName` holds.
     */
    public String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    // <activity android:windowSoftInputMode="stateAlwaysHidden"/>
    public void hideKeyboardInit(Activity activity) {
        // Has the same effect as the manifest setting in the comment above and is meant for
        // activity setup.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void hideKeyboard(Activity activity, View view) {
        InputMethodManager imService = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from `view`, so the view must be attached to a window. HIDE_NOT_ALWAYS
        // leaves a keyboard that was shown with SHOW_FORCED on screen.
        imService.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void fixBtnView(Button btn) {
        // Fixes the text size at 15dip and keeps the label to one line. Overflowing text is
        // truncated with the marquee mode.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        btn.setLines(1);
        btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public String fileRead(String path) {
        StringBuffer strBuffer = new StringBuffer("");
        try (BufferedReader buffReader = new BufferedReader(new FileReader(new File(path)))) {
            String szStr = null;
            // readLine strips line endings and lines are joined with no separator, so "a\nb" reads
            // as "ab". An error returns whatever was read so far, possibly "".
            while ((szStr = buffReader.readLine()) != null) {
                strBuffer.append(szStr);
            }
            buffReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBuffer.toString();
    }

    public String loadTextAsset(String name, Context context) {
        String ret = null;
        try {
            // Reads the named asset from the APK's assets as UTF-8. Any failure returns null after
            // logging.
            ret = loadText(context.getAssets().open(name), DEFAULT_ENCORDING);

        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
        }
        return ret;
    }

    public String getIpAddressV4() {
        String ip = "127.0.0.1";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    String tmp = inetAddress.getHostAddress();
                    log("%% => " + tmp);
                    try {
                        // getHostAddress gives a literal address, which getByName parses without a
                        // lookup. Here it is used only to tell IPv4 from IPv6.
                        InetAddress addr = InetAddress.getByName(tmp);
                        if (addr != null) {
                            if ((addr instanceof Inet4Address)) {
                                if (!("127.0.0.1".equals(tmp)) && !("0.0.0.0".equals(tmp))) {
                                    ip = (tmp);
                                    if (ip.startsWith("192.168.")) {
                                        return ip;
                                    }
                                    if (ip.startsWith("172.16.")) {
                                        return ip;
                                    }
                                    if (ip.startsWith("10.")) {
                                        return ip;
                                    }
                                }
                            }
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Builds `len` random lowercase letters. Zero or a negative length gives "".
     */
    public String randomString(int len) {
        String ret = "";
        for (int i = 0; i < len; i++) {
            ret += randomChar();
        }
        return ret;
    }

    public String getDeviceName() {
        String name = "";
        try {
            // For example, brand "x" and model "y" give "x y".
            name = Build.BRAND;
            name += " " + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Joins release, SDK level, incremental, brand, device, model and product with spaces, then
     * adds the display id in parentheses. "Android" alone is left only if the first assignment
     * throws.
     */
    public String getDefaultUA() {
        String ua = "Android";
        try {
            ua = "Android " + Build.VERSION.RELEASE;
            ua += " " + Build.VERSION.SDK_INT;
            ua += " " + Build.VERSION.INCREMENTAL;
            ua += " " + Build.BRAND;
            ua += " " + Build.DEVICE;
            ua += " " + Build.MODEL;
            ua += " " + Build.PRODUCT;
            ua += " (" + Build.DISPLAY + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ua;
    }

    /**
     * A null date means now. Each field is zero-padded using the default locale and time zone, and
     * hours use the 24-hour clock, so 9 pm gives "21".
     */
    public String[] getYmdHms(Date date) {
        if (date == null) {
            date = Calendar.getInstance().getTime();
        }
        return new String[] {
                new SimpleDateFormat("yyyy").format(date),
                new SimpleDateFormat("MM").format(date),
                new SimpleDateFormat("dd").format(date),
                new SimpleDateFormat("HH").format(date),
                new SimpleDateFormat("mm").format(date),
                new SimpleDateFormat("ss").format(date),
        };
    }

    /**
     * A null separator means none. For example, with "-" the result has the shape yyyy-MM-dd.
     */
    public String getYmd(String split, Date date) {
        if (split == null) {
            split = "";
        }
        String[] t = getYmdHms(date);
        return t[0] + split + t[1] + split + t[2];
    }

    /**
     * Uses the hour, minute and second parts of the same array, joined in the same way as getYmd.
     * For example, with ":" 9:05:07 pm gives "21:05:07".
     */
    public String getHms(String split, Date date) {
        if (split == null) {
            split = "";
        }
        String[] t = getYmdHms(date);
        return t[3] + split + t[4] + split + t[5];
    }
}
