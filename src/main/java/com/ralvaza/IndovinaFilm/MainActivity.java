/*
 * Builds the game's start screen and the background work behind it. A cancelable progress dialog
 * covers the screen while two AsyncTasks run. One compares the installed version name with the
 * store's and offers an upgrade. The other reads a remote list of other apps, looks up each
 * localized name and fills a horizontal strip; tapping an item opens its store page and credits
 * coins. Unless the shared utility reports the full version, it loads an interstitial and banner
 * ads, with extra sizes on extra-large screens, all reporting to this activity as listener. If the
 * zipped database is absent it is copied from assets and unzipped; a language spinner relaunches
 * the activity under a new locale, and coins and level live in one preferences file.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontialListView;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Activity that represents the main window of the application
 */
public class MainActivity extends Activity implements AppConstants, View.OnClickListener,
        AdListener {
    /**
     * Tag used to identify LogCat messages
     */
    private static final String TAG = "MainActivity";
    /**
     * True only while the push-notification alert is on screen; onKeyDown checks it so Back also
     * opens the link, and gotoLink clears it.
     */
    private Boolean isAlertShowing =false;

    /**
     * Dialog showed while the list of apps is loading
     */
    private ProgressDialog dialogApp;

    /**
     * Text view showed on main screen
     */
    TextView mainTitle;

    /**
     * Text view showing current level on main screen
     */
    TextView mainLevel;

    /**
     * Main buttons
     */
    Button start;
    Button more;
    Button levelIcon;

    /**
     * Labels of the selectable languages
     */
    ArrayList<String> languages;

    /**
     * Objects containing settings of the app
     */
    SharedPreferences settings;

    /**
     * Variables regarding ads loading
     */
    private InterstitialAd interstitial;
    private AdView adViewBanner;
    private AdView adViewRect;
    private AdView adViewFullSizeBanner;
    private AdView adViewLeaderboard;
    private AdView adViewSmartBanner;
    /**
     * Holds the ad view most recently made visible; in onCreate it ends as the smart banner, which
     * the extra-large branch hides before showing its own sizes.
     */
    private AdView lastVisibleAdView=null;
    /**
     * Hidden until CaricaAppGooglePlay finishes, which binds it to mAdapter.
     */
    private HorizontialListView listview;
    /**
     * Filled on a background thread by CaricaAppGooglePlay, then read by mAdapter and by the
     * strip's click listener; a strip position is an index into this list.
     */
    private ArrayList<AppOnGooglePlay> appAndroid=new ArrayList<AppOnGooglePlay>();

    /**
     * Override the Activity's onCreate() method. It creates the UI of the Activity and starts all
     * necessary procedures related to UI management (e.g. banners, listeners)
     * @param savedInstanceState the bundle containing the state of the app (last state)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView messaggioDownload = (TextView)findViewById(R.id.txt_download_app);
        messaggioDownload.setText(getString(R.string.txt_download_app));


        listview = (HorizontialListView)findViewById(R.id.horizontalListView);
        // The strip stays hidden while empty and only appears in
        // CaricaAppGooglePlay.onPostExecute.
        listview.setVisibility(View.GONE);
        // Dismissed by CaricaAppGooglePlay.onPostExecute, which runs even when the download fails
        // because that task catches its I/O errors.
        dialogApp = new ProgressDialog(this);
        dialogApp.setMessage("Loading...");
        dialogApp.setIndeterminate(true);
        dialogApp.setCancelable(true);
        dialogApp.show();

        // The version check shows its upgrade prompt from onPostExecute, and only if a store
        // version was read.
        new VerificaAggiornamenti().execute("");

        new CaricaAppGooglePlay().execute("");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View view, int position, long id) {
                // The position indexes appAndroid directly, which works because mAdapter renders
                // the same list in order.
                AppOnGooglePlay obj = appAndroid.get(position);
                String packageName = obj.getLink();
                Intent intent= new Intent(Intent.ACTION_VIEW);
                // The market string resource picks the store: "google" builds a market details
                // URI, any other value builds the alternative store's web URL, both from the same
                // package name.
                if(getString(R.string.market).equalsIgnoreCase("google")){
                    intent.setData(Uri.parse("market://details?id="+packageName));
                }else{
                    //AMAZON
                    intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+packageName));
                }
                // The first tap sets coins to 100 and the next line adds 100, so a new user ends
                // with 200; later taps add 100 each.
                if(!isMoneyInitialized()) initializeMoney(100);
                modifyMoney(100);
                startActivity(intent);
            }
        });

        // Create the utility class
        SingletonClassUtility singletonClassUtility =
                SingletonClassUtility.getInstance(getApplicationContext(), getWindowManager().getDefaultDisplay());
        // Only "it" is passed through; every other language, including es and fr from the spinner,
        // maps to "en" here.
        singletonClassUtility.setLingua(getString(R.string.language).equalsIgnoreCase("it") ? "it" : "en");
        // ADS
        if(!singletonClassUtility.getIsFull()) {
            // Prepare the Interstitial Ad Admob
            System.out.println(" INIT AdMob Interstitial");
            // Not shown here; onReceiveAd shows it once it reports ready, because this activity is
            // its listener.
            interstitial = new InterstitialAd(this, getString(R.string.admob_id_interstitial));
            // Set Ad Listener to use the callbacks below
            interstitial.setAdListener(this);
            // Begin loading your interstitial
            interstitial.loadAd(createAdRequest());
            System.out.println(" END AdMob Interstitial");
            // One request object is reused for every banner load below.
            AdRequest adRequest = createAdRequest();
            // banner ad
            adViewBanner = (AdView)findViewById(R.id.adViewBanner);
            adViewBanner.setAdListener(this);
            adViewBanner.loadAd(adRequest);
            // Smart Banner
            adViewSmartBanner = (AdView)findViewById(R.id.adViewSmart);
            adViewSmartBanner.setAdListener(this);
            adViewSmartBanner.loadAd(adRequest);
            //AdMob Banner default
            adViewBanner.setVisibility(View.VISIBLE);
            lastVisibleAdView = adViewBanner;
            //AdMob Smart Banner
            adViewSmartBanner.setVisibility(View.VISIBLE);
            // Both banners are made visible; after this line lastVisibleAdView refers to the smart
            // banner.
            lastVisibleAdView = adViewSmartBanner;
            // Extra-large screens get three more formats, loaded with the same request.
            if (isExtraLargeScreen(this)) {
                // extra large tablet configuration is used only if not full
                // medium rect
                adViewRect = (AdView)findViewById(R.id.adViewRect);
                adViewRect.setAdListener(this);
                adViewRect.loadAd(adRequest);
                // full size banner
                adViewFullSizeBanner = (AdView)findViewById(R.id.adViewFullSize);
                adViewFullSizeBanner.setAdListener(this);
                adViewFullSizeBanner.loadAd(adRequest);
                // Leaderboard
                adViewLeaderboard = (AdView)findViewById(R.id.adViewLeaderboard);
                adViewLeaderboard.setAdListener(this);
                adViewLeaderboard.loadAd(adRequest);
                // Hides the smart banner while the plain banner stays visible; the medium
                // rectangle is loaded but its visibility is left to the layout.
                if(lastVisibleAdView!=null) lastVisibleAdView.setVisibility(View.GONE);
                adViewFullSizeBanner.setVisibility(View.VISIBLE);
                lastVisibleAdView = adViewFullSizeBanner;
                adViewLeaderboard.setVisibility(View.VISIBLE);
                lastVisibleAdView = adViewLeaderboard;
            }
        }
        // The same preferences back getLevel and the money methods.
        settings = getSharedPreferences("GuessThatSinger", MODE_PRIVATE);
        Spinner mySpinner = (Spinner) findViewById(R.id.spinner1);
        languages=new ArrayList<String>();
        languages.add("Language: English"); //$NON-NLS-1$
        languages.add("Lingua: Italiano"); //$NON-NLS-1$
        languages.add("Idioma: Español"); //$NON-NLS-1$
        languages.add("Langue: Françoise"); //$NON-NLS-1$


        ArrayAdapter adapter = new ArrayAdapter<String>(this,
                R.layout.my_spinner_text, languages);
        mySpinner.setAdapter(adapter);
        // LinguaAdapter builds both the closed and the drop-down rows and reacts to the shown
        // selection in getView.
        mySpinner.setAdapter(new LinguaAdapter(this, R.layout.my_spinner_text,
                languages));
        System.out.println("getString(R.string.language)=" + getString(R.string.language));
        // The selection follows the language resource: "it" gives 1, "es" 2, "fr" 3, anything else
        // stays at 0 ("en"), matching the label order and LinguaAdapter's switch, so the initial
        // render triggers no restart.
        if (getString(R.string.language).equalsIgnoreCase("it")) mySpinner.setSelection(1);
        if (getString(R.string.language).equalsIgnoreCase("es")) mySpinner.setSelection(2);
        if (getString(R.string.language).equalsIgnoreCase("fr")) mySpinner.setSelection(3);
        start = (Button) findViewById(R.id.main_play);
        // The font asset named by the resource is shared by the play button and the title.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), getString(R.string.font_default));
        start.setTypeface(tf);



        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LevelsActivity.class);
                MainActivity.this.startActivity(intent);
            }
        };
        String dir="/data/data/"+getPackageName()+"/databases/";

        String nomeZipTo=dir+getString(R.string.database_name)+".zip";
        File fileZipTo=new File(nomeZipTo);
        // The copied zip in the databases folder marks the install as done; when it is absent
        // InstallaDatabase runs, and on an I/O error it deletes the copy so the next start
        // retries.
        if(!fileZipTo.exists()){
            new InstallaDatabase().execute("");
        }

        start.setOnClickListener(listener);

        Button info = (Button) findViewById(R.id.btnInfo);
        View.OnClickListener infoListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CreditsActivity.class);
                intent.putExtra("titolo", "Credits"); //$NON-NLS-1$	//$NON-NLS-2$
                MainActivity.this.startActivity(intent);
            }
        };
        info.setOnClickListener(infoListener);
        mainTitle = (TextView) findViewById(R.id.txt_main_title);
        mainTitle.setTypeface(tf);
        //Verifica se è stato mandato il comando tramite notifica PUSH
        if(getIntent().getStringExtra("push")!=null  && getIntent().getStringExtra("push").equalsIgnoreCase("PUSH NOTIFICATION")){
            isAlertShowing=true;
            AlertDialog.Builder miaAlert=new AlertDialog.Builder(this);
            miaAlert.setTitle("INFO");
            miaAlert.setMessage(getIntent().getStringExtra("alert"))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            gotoLink();
                        }
                    });
            miaAlert.create().show();
        }


    }
    public void gotoLink(){
        // Clearing the flag first keeps a later Back press from opening the link a second time.
        isAlertShowing=false;
        String link="http://appcatalog.example/?cat=719";
        Intent intent=new Intent(Intent.ACTION_VIEW);
        // A "link" extra from the launching intent overrides the default catalog URL.
        if (getIntent().getStringExtra("link")!=null) link=getIntent().getStringExtra("link");
        System.err.println("==== PARSE: LINK DA RICHIAMARE:"+link+" ====");
        intent.setData(Uri.parse(link));
        // NEW_TASK lets the viewer open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // While the push alert is flagged, Back opens the link and then falls through to the
        // default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            //aprire il browser con tale link..
            if(isAlertShowing)gotoLink();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * This method can be used when in need of a reference to this activity.
     *
     * @return A reference to this Activity.
     */
    private MainActivity getContext() {
        return this;
    }

    /**
     * Checks whether the given file lies inside the given folder.
     *
     * @param base The folder
     * @param file The file to check
     * @return true if the file is inside the folder, false otherwise
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            // Canonical paths resolve "..", so a file that only looks nested still fails; the
            // trailing separator stops a sibling such as a folder named "image2" from matching
            // "image".
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * Returns the stored level, falling back to 1 when it exceeds the number of levels.
     *
     * @return The current level
     */
    public int getLevel(){

        // NoLevels defaults to -1, meaning no cap. Example: Level 12 with NoLevels 10 gives 1;
        // with NoLevels absent it gives 12; NoLevels 0 resets every stored level to 1.
        int level = settings.getInt("Level", 1); //$NON-NLS-1$
        int maxLevel = settings.getInt("NoLevels", -1);	 //$NON-NLS-1$
        if (maxLevel >= 0 && level > maxLevel)
            level = 1;

        return level;
    }
    /**
     * Start the Activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    public void onBackPressed() {




        // The interstitial is only stopped and dropped, while each banner is also destroyed;
        // nulling the fields makes onDestroy's checks skip a second destroy.
        if(interstitial!=null) {
            interstitial.stopLoading();
            interstitial=null;
        }

        if(adViewBanner!=null) {
            adViewBanner.stopLoading();
            adViewBanner.destroy();
            adViewBanner=null;
        }

        if(adViewRect!=null) {
            adViewRect.stopLoading();
            adViewRect.destroy();
            adViewRect=null;
        }

        if(adViewSmartBanner!=null) {
            adViewSmartBanner.stopLoading();
            adViewSmartBanner.destroy();
            adViewSmartBanner=null;
        }

        if(adViewFullSizeBanner!=null) {
            adViewFullSizeBanner.stopLoading();
            adViewFullSizeBanner.destroy();
            adViewFullSizeBanner=null;
        }

        if(adViewLeaderboard!=null) {
            adViewLeaderboard.stopLoading();
            adViewLeaderboard.destroy();
            adViewLeaderboard=null;
        }



        // Calls finish directly instead of the default Back handling.
        finish();

    }

    @Override
    protected void onDestroy()
    {
        // Releases any ad views still held, for example when the activity ends other than through
        // Back.
        if(adViewBanner!=null) adViewBanner.destroy();
        if(adViewRect!=null) adViewRect.destroy();
        if(adViewSmartBanner!=null) adViewSmartBanner.destroy();
        if(adViewFullSizeBanner!=null) adViewFullSizeBanner.destroy();
        if(adViewLeaderboard!=null) adViewLeaderboard.destroy();
        super.onDestroy();
        // Runs after super.onDestroy, walking the whole layout from the root view.
        unbindDrawables(findViewById(R.id.rootView));
        System.gc();
    }

    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            // Detaching the callback stops the background drawable from referring back to its
            // view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            // Recurses depth-first through every child; leaf views have only their background
            // handled.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }
    /**
     * Method to handle possible presses on some of the buttons
     *
     * @param view The view on which the button was pressed
     */
    public void onClick(View view) {
        // Only logs; the buttons in onCreate register their own listeners.
        Log.d("Interstitials_Class",
                "onClick");
    }

    /**
     * Checks if the size of the screen is extra large
     * @param context the Context of the screen
     * @return true if it is extra large, false otherwise
     */
    public static boolean isExtraLargeScreen(Context context) {
        // The mask isolates the size bits of screenLayout, so only XLARGE returns true; LARGE and
        // smaller return false.
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    /**
     * Method handling the ad creation
     * @return The created AdRequest
     */
    public static AdRequest createAdRequest() {
        // Every call returns a new request with no extra settings.
        return new AdRequest();
    }

    public void onReceiveAd(Ad ad) {
        Log.d("Interstitials_Class",
                "I received an ad");
        // This callback also fires for each banner; the null check covers the full version and the
        // time after Back, and isReady limits showing to a loaded interstitial.
        if(interstitial!=null) {
            if (interstitial.isReady()) {
                interstitial.show();
            }
        }

    }

    /**
     * Called when an ad action fails
     * @param ad The AdView sending the notification
     * @param error The error message received
     */
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        // Failures are only logged; no reload is scheduled.
        Log.d("Interstitials_Class",
                "I failed to receive an ad");
    }

    /**
     * Called when an ad action is about to present a Screen to the user
     * @param ad The AdView sending the notification
     */
    public void onPresentScreen(Ad ad) {
        Log.d("Interstitials_Class",
                "Presenting screen");
    }

    /**
     * Called when an ad action is about to dismiss a Screen presented to the user
     * @param ad The AdView sending the notification
     */
    public void onDismissScreen(Ad ad) {
        Log.d("Interstitials_Class",
                "Dismissing screen");
    }

    /**
     * Called when an ad action is about to leave application
     * @param ad The AdView sending the notification
     */
    public void onLeaveApplication(Ad ad) {
        Log.d("Interstitials_Class",
                "Leaving application");
    }

    /**
     * Adds the given value to the money owned by user
     * @param value The amount to add
     * @return The new quantity of money owned by user
     */
    public int modifyMoney(int value) {
        // Read, add, write and commit run synchronously; a negative value subtracts, and nothing
        // bounds the result.
        int money = settings.getInt("Money", 0);
        money = money + value;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Money", money);
        editor.commit();
        return money;
    }

    /**
     * Checks if money db field was initialized
     * @return true if money db field is initialized, false otherwise
     */
    private boolean isMoneyInitialized() {
        // A separate flag means a real balance of 0 is not mistaken for an uninitialized one.
        return settings.getBoolean("CoinsInitialized", false);
    }

    /**
     * Retrieves the collected money from db
     * @return The amount of money owned by user
     */
    public int getMoney(){
        return settings.getInt("Money", 0);
    }

    /**
     * Initializes the collected money db field to a given value and marks it as initialized
     * @param sum The money initial value
     */
    public void initializeMoney(int sum) {
        // Overwrites any balance already stored.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Money", sum);
        editor.putBoolean("CoinsInitialized", true);
        editor.commit();
    }



    /**
     * Reads the remote app list on a background thread, one app per line with link, name and icon
     * file. Apps whose line has fewer than three fields, which point to this package, or whose
     * localized-name lookup cannot be parsed are skipped; the rest go into appAndroid for the
     * strip.
     */
    private class CaricaAppGooglePlay extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the list is filled, so the adapter is attached only
            // once its count is final.
            listview.setAdapter(mAdapter);
            listview.setClickable(true);
            listview.setVisibility(View.VISIBLE);
            if(dialogApp!=null) {
                dialogApp.dismiss();
            }
        }

        @Override
        protected String doInBackground(String ... params) {
            String path ="http://www.appcatalog.example/AndroidApp/apps_android.txt";

            // Try-with-resources closes the stream on every path; an I/O error mid-read keeps the
            // apps already added.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(path).openStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    System.err.println("\n[LEGGI APP] riga letta:["+line+"]");
                    // Both "|" and "=" act as separators. Example: "pkg.a|Quiz|a.png" becomes
                    // "pkg.a=Quiz=a.png" and splits into link "pkg.a", name "Quiz", icon "a.png".
                    line=line.replace("|","=");
                    String[] appField=line.split("=");
                    if(appField.length<3) continue;
                    System.err.println("\n[LEGGI APP] Link:["+appField[0]+"]");
                    System.err.println("\n[LEGGI APP] Nome:["+appField[1]+"]");
                    System.err.println("\n[LEGGI APP] Icona:["+appField[2]+"]");
                    // The constructor takes name, link, icon, in a different order from the line's
                    // fields.
                    AppOnGooglePlay app=new AppOnGooglePlay(appField[1], appField[0], appField[2]);
                    if(!app.getLink().equalsIgnoreCase(getPackageName())){
                        // The lookup uses the current language resource as locale, and its "name"
                        // replaces the name from the list.
                        String linkInfo="https://androidquery.appspot.com/api/market?app="+app.getLink()+"&locale="+getString(R.string.language);
                        String marketInfo = JSONReader.readJsonResponse(linkInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(marketInfo);
                            String nomeLocalizzato=jsonObject.getString( "name" );
                            System.err.println("== Nome localizzato="+nomeLocalizzato);
                            app.setNome(nomeLocalizzato);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        appAndroid.add(app);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always returns "Executed", so the strip is shown even when nothing was loaded.
            return "Executed";
        }
    }
    /**
     * onPreExecute, on the main thread, builds the paths, creates the databases folder and shows a
     * dialog. doInBackground copies the zip from assets into that folder and then unzips it, and
     * onPostExecute dismisses the dialog.
     */
    private class InstallaDatabase extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private File fileZipFrom;
        private File fileZipTo;
        String nomeZipFrom;
        String nomeZipTo;
        String dir="/data/data/"+getPackageName()+"/databases/";

        @Override
        protected String doInBackground(String ... params) {
            // Checked again here, because the activity tested for the zip before starting this
            // task.
            if(!fileZipTo.exists()){
                try (OutputStream myOutput=new FileOutputStream(nomeZipTo);
                     InputStream myInput = getAssets().open(nomeZipFrom)) {
                    Log.e("MAIN", "INIT copia....");
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer))>0){
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                    myOutput.close();
                    myInput.close();
                    Log.e("MAIN", "FINE copia....");
                    Log.e("MAIN", "INIT decompress....");
                    // Decompress receives the asset zip name, the target folder and the database
                    // name.
                    Decompress d = new Decompress(nomeZipFrom, dir,getString(R.string.database_name));
                    d.unzip();
                    Log.e("MAIN", "FINE decompress....");
                } catch (IOException e) {
                    // A partial copy would pass for installed on the next start
                    Log.e("MAIN", "copia", e);
                    fileZipTo.delete();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            nomeZipFrom=getString(R.string.database_name)+".zip";
            nomeZipTo=dir+getString(R.string.database_name)+".zip";
            File dbDir=new File(dir);
            // mkdir creates only the last path element; if the folder is missing, the copy below
            // fails with an IOException and is handled in doInBackground.
            if(!dbDir.exists()) dbDir.mkdir();
            fileZipFrom=new File(nomeZipFrom);
            fileZipTo=new File(nomeZipTo);
            Log.e("MAIN", "nomeZipFrom=["+nomeZipFrom+"]");
            Log.e("MAIN", "nomeZipTo=["+nomeZipTo+"]");
            if(fileZipFrom.exists()) Log.e("MAIN", "fileZipFrom EXISTS YES");
            else Log.e("MAIN", "fileZipFrom EXISTS NO");
            if(fileZipTo.exists()) Log.e("MAIN", "fileZipTo EXISTS YES");
            else Log.e("MAIN", "fileZipTo EXISTS NO");
            dialog = new ProgressDialog(MainActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Fetches this app's store entry in the background, keeping its localized name and version in
     * fields that onPostExecute reads on the main thread. On any failure doInBackground returns
     * null and versione stays null, so no prompt appears.
     */
    private class VerificaAggiornamenti extends AsyncTask<String, Void, String> {
        private String nomeLocalizzato;
        private String versione;

        @Override
        protected void onPostExecute(String result) {
            try {
                System.err.println(" === risultato ====");
                // The comparison is plain text ignoring case, so any difference prompts, including
                // a store version lower than the installed one; "1.2" against "1.10" prompts.
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                // Only prompt when the store version could actually be read
                if(versione!=null && !version.equalsIgnoreCase(versione)){
                    AlertDialog.Builder miaAlert=new AlertDialog.Builder(MainActivity.this);
                    miaAlert.setTitle("INFO");
                    miaAlert.setMessage("New version of '"+nomeLocalizzato+"' is now available!"+"\n"+"Click 'OK' button to upgrade for free!")
                            .setCancelable(true)
                            .setNegativeButton("CANCEL", null)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent= new Intent(Intent.ACTION_VIEW);
                                    // Chooses the store the same way as the app strip, but for
                                    // this package.
                                    if(getString(R.string.market).equalsIgnoreCase("google")){
                                        intent.setData(Uri.parse("market://details?id="+getPackageName()));
                                    }
                                    else{
                                        //AMAZON
                                        intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+getPackageName()));
                                    }

                                    startActivity(intent);
                                }});

                    AlertDialog alert=miaAlert.create();
                    alert.show();
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        @Override
        protected String doInBackground(String ... params) {
            // The locale parameter makes "name" come back localized for the current language
            // resource.
            String linkInfo="https://androidquery.appspot.com/api/market?app="+getPackageName()+"&locale="+getString(R.string.language);
            String marketInfo = JSONReader.readJsonResponse(linkInfo);
            try {
                JSONObject jsonObject = new JSONObject(marketInfo);
                nomeLocalizzato=jsonObject.getString( "name" );
                versione=jsonObject.getString("version");
                System.err.println("== VerificaAggiornamenti:Nome localizzato="+nomeLocalizzato);
                System.err.println("== VerificaAggiornamenti:Versione localizzato="+versione);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return "Executed";
        }
    }

    /**
     * Renders appAndroid for the strip; getItem and getItemId return placeholders because the
     * click listener reads appAndroid by position.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return appAndroid.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row with no parent on every call.
            View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_listitem, null);
            TextView title = (TextView)retval.findViewById(R.id.title);
            AppOnGooglePlay obj=appAndroid.get(position);
            title.setText(obj.getNome());
            ImageView image = (ImageView)retval.findViewById(R.id.image);

            String imgString="http://www.appcatalog.example/AndroidApp/"+obj.getIcona();
            // Icons are cached under the app's image folder by file name; a cached file is
            // decoded, otherwise ImageGooglePlayDownloaderTask fetches the remote icon into the
            // given view.
            String nomeFileDisco="/data/data/"+getPackageName()+"/image/"+obj.getIcona();
            System.err.println("Nome del file su disco:"+nomeFileDisco);
            File file=new File(nomeFileDisco);
            // An icon name that resolves outside the image folder returns the row with its title
            // only.
            if(!isInsideFolder(new File("/data/data/"+getPackageName()+"/image/"), file)){
                return retval;
            }
            if(file.exists()){
                try{
                    System.err.println(" === provo a caricare il file:["+file.getAbsolutePath()+"]");
                    Bitmap myBitmap = ImageGooglePlayDownloaderTask.decodeFile(file);
                    image.setImageBitmap(myBitmap);
                }catch (java.lang.OutOfMemoryError e) {
                    System.err.println(" ==== ERRORE OutOfMemoryError ===");
                }
            }else{
                new ImageGooglePlayDownloaderTask(image, obj.getIcona(), getPackageName()).execute(imgString);
            }
            return retval;
        }
    };


    /**
     * Shows the language labels, building closed and drop-down rows through getCustomView. Each
     * render of the closed view in getView also maps the position to a language code and, when it
     * differs from the current language resource, updates the configuration and restarts the
     * activity.
     */
    public class LinguaAdapter extends ArrayAdapter<String> {

        public LinguaAdapter(Context context, int textViewResourceId,
                         ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            System.out.println("\n ==== scelto lingua : "
                    + languages.get(position));

            String language_code = "en";
            // Position 0 gives "en", 1 "it", 2 "es", 3 "fr"; any other position keeps "en".
            // Example: picking 2 while the resource reads "it" updates to Spanish and restarts; a
            // position agreeing with the resource leaves the screen as is.
            switch (position) {
                case 0:
                    language_code = "en";
                    break;
                case 1:
                    language_code = "it";
                    break;
                case 2:
                    language_code = "es";
                    break;
                case 3:
                    language_code = "fr";
                    break;
            }

            Resources res = getContext().getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(language_code.toLowerCase());
            if (!language_code.equalsIgnoreCase(getString(R.string.language))) {
                System.out.println("=== cambio lingua ===");
                MainActivity.this.getResources().updateConfiguration(conf,
                        MainActivity.this.getResources().getDisplayMetrics());
                // Finishes this instance and starts a new one, so onCreate rebuilds the screen
                // under the updated configuration.
                MainActivity.this.finish();
                Intent myIntent = new Intent(MainActivity.this,
                        MainActivity.class);
                MainActivity.this.startActivity(myIntent);
            }

            return getCustomView(position, convertView, parent);
        }

        // Builds the row showing the language label
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            // Passing the parent with attach set to false keeps the row's layout parameters
            // without adding it to the spinner.
            View row = getLayoutInflater().inflate(R.layout.spinner_row, parent,
                    false);
            TextView label = (TextView) row.findViewById(R.id.titolo);

            label.setText(languages.get(position));

            return row;
        }
    }

}
