/*
 * Extracts a database file from a zip archive. The constructor stores the directory, archive path
 * and database name and creates the directory if it is missing. unzip then builds both paths from
 * location and name, reading "<location><name>.zip" and writing the bytes of its first entry to
 * "<location><name>". Errors are logged and swallowed, so callers get no signal of failure.
 */
package com.ralvaza.IndovinaFilm;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class Decompress  {
    private String _zipFile;
    private String _location;
	private String _nomeDb;

    /**
     * location is joined to names by plain concatenation, so it needs a trailing separator: "dir/"
     * with "db" gives "dir/db.zip".
     */
    public Decompress(String zipFile, String location, String nomeDb) {
        _zipFile = zipFile;
        _location = location;
        _nomeDb = nomeDb; 

        _dirChecker("");
    }
    
    public void unzip() {
        OutputStream out = null;
        ZipInputStream zin = null;
        try  {
        	
        	Log.e("unzip", "==========>>>>>>>>>>> INIT UNZIP =====");
        	
        	File zipFileExists = new File(_location+_nomeDb+".zip");
        	Log.e("unzip", "FileOutputStream ["+_location+_nomeDb+".zip] exists:"+zipFileExists.exists());
            out = new FileOutputStream(_location+_nomeDb);
			FileInputStream fin = new FileInputStream(_location+_nomeDb+".zip");
			BufferedInputStream bin = new BufferedInputStream(fin);
			zin = new ZipInputStream(bin);

			// only the first entry of the archive is extracted
			if (zin.getNextEntry() != null) {
				Log.e("unzip", "==========>>>>>>>>>>> STO ESTRAENDO " + _nomeDb + " =====");
				int n;
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the current entry.
				while ((n = zin.read(buffer)) != -1) 
					out.write(buffer, 0, n);
			}
			Log.e("unzip", "==========>>>>>>>>>>> FINE UNZIP =====");
        } catch(Exception e) {
        	Log.e("Decompress", "unzip", e);
        } finally {
            try {
                // Closing zin also closes the buffered and file streams beneath it; each close
                // runs even if the copy threw.
                if (zin != null) zin.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("Decompress", "close", e);
            }
        }
     }

    /**
     * mkdirs also creates any missing parent directories; its boolean result is ignored.
     */
    private void _dirChecker(String dir) {
        File f = new File(_location+dir);
        
        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
