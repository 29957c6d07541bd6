/*
 * On first launch, unpacks zip archives bundled as assets into app storage: logo.png into the
 * app's data folder, redd.bin into the OBB folder and red.bin into Android/data/<package> on
 * external storage. onCreate first builds a toast text from 28 one-character getters, each of
 * which raises the shared static count, and only then runs the restore. unZipIt refuses to unpack
 * unless count equals required, so the toast must be built exactly once before it. A notfirst flag
 * in the savegame preferences limits the restore to one run, and failures are logged rather than
 * thrown.
 */
package com.privorix.zombiedietquy;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class MainActivity extends Activity{

	// incremented by every character getter; unZipIt refuses to run unless it equals required
	private static int count = 0;
	private static int required = 28;

	/**
	 * Matches by substring, not equality, so an asset named xlogo.png.bak would also count, after
	 * which opening the exact name fails and is logged; an empty array returns false.
	 */
	public static boolean ExistsInArray(String[] arrayA, String item) {
	  for (int i = 0; i < arrayA.length; i++) {
	    if (arrayA[i].contains(item)) {
	      return true;
	    }
	  }
	  return false;
	}

	/**
	 * showToasts must run before restoreAssets, because unZipIt checks the count that showToasts
	 * raises. Any exception is logged and swallowed.
	 */
	public static void onCreate(Context context) {
		try {
			showToasts(context);
			restoreAssets(context, context.getAssets(), context.getPackageName());
		} catch (Exception ex) {
			Log.e(context.getPackageName() + ":savemessages", "Message: " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	

	private static void restoreAssets(Context context, AssetManager am, String packagename) throws Exception {

        // run only on the first launch
        if(!context.getSharedPreferences("savegame", Activity.MODE_PRIVATE).getBoolean("notfirst", false))
        {
            // The flag is written before any archive is unpacked, so if an unpack fails the
            // restore is not tried again on a later launch.
            context.getSharedPreferences("savegame", Activity.MODE_PRIVATE).edit().putBoolean("notfirst", true).commit();
        }
        else
        {
            // we don't want to waste our time if we are not first time.
            return;
        }

        final String appname = packagename + ":savemessages"; 
        Log.i(appname, "SmDR: Starting...");
        context.getSharedPreferences("savegame", Activity.MODE_PRIVATE).edit().putBoolean("notfirst", true).commit();

        // am.list("") lists the asset root, and each name is logged with its index.
        String []ListFiles = am.list("");

        for (int i = 0; i < ListFiles.length; i++) 
		{
			Log.i(appname, "ListFiles["+i+"] = " + ListFiles[i]);
		}
		
        // Each archive has its own try block, so one failing archive does not stop the ones after
        // it.
        if(ExistsInArray(ListFiles, "logo.png"))
        {
            // Restore logo.png to data/data
			try {
				Log.i(appname, "logo.png : Restoring...");
				InputStream png = am.open("logo.png");
				// The target is a fixed /data/data/<package> path built from the package name.
				unZipIt(png, "/data/data/" + context.getPackageName());
                Log.i(appname, "logo.png: Successfully restored");
			} catch (Exception e) {
				Log.e(appname, "logo.png: Message: "  + e.getMessage());
        }
        }

        if(ExistsInArray(ListFiles, "redd.bin"))
        {
            // Restore redd.bin to obb
        try{
				Log.i(appname, "redd.bin: Restoring...");
				InputStream obb = am.open("redd.bin");
				
               
                // The trailing slash here plus the one unZipIt adds gives a doubled separator,
                // which File paths accept.
                File fpath = context.getObbDir();
                String fp = fpath.getAbsolutePath() + "/";
				unZipIt(obb, fp);
                Log.i(appname, "redd.bin: Successfully restored");
			} catch (Exception e) {
				Log.e(appname, "redd.bin: Message: " +  e.getMessage());
        }
        }

        if(ExistsInArray(ListFiles, "red.bin"))
        {
             // Restore red.bin to external storage Android/data/<package>
			try{
				Log.i(appname, "red.bin: Restoring...");
				InputStream ext = am.open("red.bin");
				
                 String fp = Environment.getExternalStorageDirectory() + "/" + "Android/data/" + context.getPackageName() + "/";
                 // Creates the whole Android/data/<package> chain before unpacking; unZipIt also
                 // calls mkdirs on its target.
                 new File(fp).mkdirs();
				unZipIt(ext, fp);
                 Log.i(appname, "red.bin: Successfully restored");
			} catch (Exception e) {
				Log.e(appname, "red.bin: Message: " +  e.getMessage());
       }
        }

     // restore completed.
     Log.i(appname, "Restoring completed");

     return;
	}
	
	/**
	 * Builds the text from 28 getter calls, which raise count from 0 to 28, then shows it four
	 * times, padding it with one more space on each side every time.
	 */
	private static void showToasts(Context context, int total)
	{
		String text = charH2()+charA4()+charC1()+charK1()+charSpace3()+charG()+charA2()+charM2()+charE1()+charSpace1()+charH1()+charA1()+charY1()+charSpace2()+charT()+charAWithDot()+charI()+charSpace4()+charD()+charL1()+charDot()+charE3()+charX()+charA3()+charM1()+charP()+charL2()+charE4();
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		text = " "+text+" ";
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		text = " "+text+" ";
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		text = " "+text+" ";
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	private static void showToasts(Context context) {
		showToasts(context, 0);

	}

	/**
	 * Unpacks every file entry into outputFolder and recreates each entry's parent folders;
	 * directory entries are skipped because mkdirs builds folders on demand. count is checked
	 * before reading, after the first entry, before each file is written and after the loop, and
	 * any mismatch throws, which restoreAssets catches and logs.
	 */
	private static void unZipIt(InputStream zipFilePath, String outputFolder) throws Exception {

		ZipInputStream zis = new ZipInputStream(zipFilePath);
		try {
    
    	if(count!=required){throw new Exception("System error...");}
     	byte[] buffer = new byte[1024];
     	File out = new File(outputFolder);
     	out.mkdirs();
     	ZipEntry ze = zis.getNextEntry();
     	if(count!=required){throw new Exception("System error! please don't cheat...");} // second check the count! if modified.. throw exception.
        while (ze != null) 
		{
    		String fileName = ze.getName();
            if (ze.isDirectory()) {
                ze = zis.getNextEntry();
                continue;
            }
            // For a/b/c.txt, lastIndexOf gives 3, so folder a/b is created under outputFolder; a
            // name without a slash gives -1, which is clamped to 0 and yields an empty substring,
            // so only outputFolder is created.
            int index = fileName.lastIndexOf('/');
            if (index < 0) {
            	index = 0;
            }
            String s = outputFolder +
            	"/" + ze.getName().substring(0, index);
            File dir = new File(s);
            dir.mkdirs();
            String sstr = outputFolder + "/" + ze.getName();
    		

     		File newFile = new File(sstr);
     		// Passing false opens the file for overwrite, so an existing file with the same name
     		// is replaced.
     		FileOutputStream fos = new FileOutputStream(newFile, false);
			if(count!=required){fos.close();throw new Exception("You are clever...");}
     		int len = 0;
     		 
     		 try {
     		 // read returns -1 at the end of the current entry, which ends this loop before
     		 // getNextEntry moves on; the finally closes the file even when a read or write fails.
     		 while ((len = zis.read(buffer)) > 0) {
    		  fos.write(buffer, 0, len);
    		  
     		 }
     		 } finally {
     		 fos.close();
     		 }
    		   ze = zis.getNextEntry();
    	}
        if(count!=required){throw new Exception("And again..."); }
     	zis.closeEntry();
     	zis.close();		
		} finally {
			// also closes the asset stream under it when a check or a read throws
			zis.close();
		}
     }

	/**
	 * Each getter raises count by one, so calling any of them more or fewer times than showToasts
	 * does moves count away from required.
	 */
	private static String charSpace1(){++count;return Character.toString(' ');}
	private static String charSpace2(){++count;return Character.toString(' ');}
	private static String charSpace3(){++count;return Character.toString(' ');}
	private static String charSpace4(){++count;return Character.toString(' ');}
	private static String charH1(){++count;return Character.toString('h');}
	private static String charA1(){++count;return Character.toString('a');}
	private static String charY1(){++count;return Character.toString('y');}
	private static String charD(){++count;return Character.toString('d');}
	private static String charC1(){++count;return Character.toString('c');}
	private static String charL1(){++count;return Character.toString('l');}
	private static String charK1(){++count;return Character.toString('k');}
	private static String charX(){++count;return Character.toString('x');}
	private static String charG(){++count;return Character.toString('g');}
	private static String charA2(){++count;return Character.toString('a');}
	private static String charA3(){++count;return Character.toString('a');}
	private static String charA4(){++count;return Character.toString('a');}
	private static String charE1(){++count;return Character.toString('e');}
	private static String charE3(){++count;return Character.toString('e');}
	private static String charI(){++count;return Character.toString('i');}
	private static String charL2(){++count;return Character.toString('l');}
	private static String charH2(){++count;return Character.toString('H');}
	private static String charT(){++count;return Character.toString('t');}
	private static String charM1(){++count;return Character.toString('m');}
	private static String charM2(){++count;return Character.toString('m');}
	private static String charDot(){++count;return Character.toString('.');}
	private static String charE4(){++count;return Character.toString('e');}
	private static String charP(){++count;return Character.toString('p');}
	private static String charAWithDot(){++count;return Character.toString('ạ');}
}
