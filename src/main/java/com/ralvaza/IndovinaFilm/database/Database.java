package com.ralvaza.IndovinaFilm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvaza.IndovinaFilm.R;

import java.io.IOException;

/**
 * Process-wide singleton over one SQLiteOpenHelper; every caller shares the single writable
 * SQLiteDatabase held in sqliteDb.
 */
public class Database extends SQLiteOpenHelper {

	private static String DB_LOG = "ITALIANO";
	private static final int DATABASE_VERSION = 1;
	
	private static Database instance;
	private static SQLiteDatabase sqliteDb;

	private Context context = null;

	private Database(Context aContext, String DB_NAME, SQLiteDatabase.CursorFactory factory, int DATABASE_VERSION) {
		super(aContext, DB_NAME, factory, DATABASE_VERSION);
		this.context = aContext;
	}

	/**
	 * Initialize database.
	 * 
	 * If the database is missing, tries to copy it from the Asset directory.
	 * Create the Instance of the DatabaseHelper if necessary and open it for writing.
	 * 
	 * @param aContext
	 * @param DB_NAME
	 */
	private static void initialize(Context aContext, String DB_NAME) {
		// Runs once per process; later calls return the existing instance even if given a
		// different Context or name.
		if (instance == null) {

			// A failed copy is only logged, and initialization goes on to open or create the file
			// anyway.
			if (!checkDatabase(aContext, DB_NAME))
				try {
					copyDataBase(aContext, DB_NAME);
				} catch (IOException e) {
					Log.e(DB_LOG, "Database " + DB_NAME + " does not exists and there is no Original Version in Asset dir");
				}

			// The full absolute path is passed as the name, so the helper opens that file directly
			// rather than resolving the name itself.
			instance = new Database(aContext, getDatabasePath(aContext) + DB_NAME, null, DATABASE_VERSION);
			// onCreate and onUpgrade are empty, so a newly created file has no tables and later
			// queries fail with logged errors.
			sqliteDb = instance.getWritableDatabase();
			
		}
	}

	/**
	 * Return the SQLiteOpenHelper
	 * 
	 * @param aContext
	 * @return sqliteOpenHelper
	 */
	public final static Database getInstance(Context aContext) {
		initialize(aContext, aContext.getString(R.string.database_name));
		return instance;
	}
	
	/**
	 * Return a SQLiteDatabase 
	 * 
	 * @return the shared writable database
	 */
	public SQLiteDatabase getDatabase() {
		return sqliteDb;
	}
	
	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {}

	
	/** Meant to copy the database from the assets folder into the system
	 * database folder; currently does nothing.
	 * @param aContext
	 * @param DB_NAME
	 * @throws IOException */
	private static void copyDataBase(Context aContext, String DB_NAME) throws IOException {}

	/**
	 * Check if database exists
	 * 
	 * @param DB_NAME
	 * @return boolean
	 */
	public boolean checkDatabase(String DB_NAME) {
		return checkDatabase(this.context, DB_NAME);
	}
	
	/**
	 * Check if database exists
	 * 
	 * @return
	 */
	public static boolean checkDatabase(Context aContext, String DB_NAME) {

		SQLiteDatabase checkDB = null;

		try
		{
			// The path is built from the string resource, not from DB_NAME; the parameter only
			// appears in the failure log.
			String myPath = getDatabasePath(aContext) + aContext.getString(R.string.database_name);
			// Opening read-only is the existence probe: a missing or unreadable file throws
			// SQLiteException and leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,	SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
			
			Log.e(DB_LOG, "checkDatabase OK Database [" + myPath + "]  EXISTS!");
		}
		catch(SQLiteException e)
		{
			//database does't exist yet.
			Log.e(DB_LOG, "Database " + DB_NAME + " does not exists!");
		}

		// True only when openDatabase returned, since checkDB stays null on any SQLiteException.
		return checkDB != null;
	}
	
	/**
	 * Return Database's path 
	 * 
	 * @param pcontext
	 * @return String databasepath
	 */
	private static String getDatabasePath(Context pcontext) {
		return "/data/data/" + pcontext.getPackageName() + "/databases/";
	}

	/**
	 * Run a select query, returns null on error
	 */
	public Cursor query_select(String query, String args[]) {
		// Callers must check for null: any SQLException yields null instead of a cursor, and the
		// caller owns closing a returned cursor.
		Cursor cursor;
		try {
			cursor = sqliteDb.rawQuery(query, args);
		}
		catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage() + " query: " + query);
			cursor = null;
		}
		return cursor;
	}

	/**
	 * Execute a statement that returns no data
	 */
	public void query(String query, String[] args) {
		// Errors are logged and swallowed, so callers cannot tell whether the statement ran.
		try {
			sqliteDb.execSQL(query, args);
		}
		catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage() + " query: " + query);
		}
	}	
	
	
	/**
	 * Insert a row into the database
	 * @param pcontentvalues
	 */
	public long insert(String tablename, ContentValues pcontentvalues) {		
		// -1 means failure here as well as from SQLiteDatabase.insert itself.
		try {
			return sqliteDb.insert(tablename, null, pcontentvalues);
		}
		catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage());
			return -1;
		}
	}
	
	
	/**
	 * Update a row into the database
	 * @param filter
	 * @param pcontentvalues
	 */
	public long update(String tablename, ContentValues pcontentvalues, String filter) {
		try {
			// The filter is used with no bound arguments, so any values must already be inside the
			// string; returns rows changed, or -1 on SQLException.
			return sqliteDb.update(tablename, pcontentvalues, filter, null);
		}
		catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage());
			return -1;
		}
	}
	
	/**
	 * Delete a row into the database
	 * @param where
	 * @param whereargs
	 */
	public int delete(String tablename, String where, String[] whereargs) {
		try {
			// Returns rows deleted, or -1 on SQLException.
			return sqliteDb.delete(tablename, where, whereargs);
		}
		catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage());
			return -1;
		}
	}
	
}
