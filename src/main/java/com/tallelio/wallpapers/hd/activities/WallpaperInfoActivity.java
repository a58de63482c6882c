/*
 * Shows the detail screen for one wallpaper. onCreate reads an image id and a drawer position from
 * the intent, then requests the wallpaper's JSON with AQuery. Only inside the response callback
 * does it inflate the layout, parse the data into allWallpaperInfo, fill a tabbed pager and wire
 * the drawer and the favorite and download rows. That one WallpaperInfo object is shared by the
 * pager fragments, the button handlers, setWallpaper and the contact-photo path in
 * onActivityResult. A wallpaper counts as downloaded when its file exists under
 * PATH_GAME_DIRECTORY; once it does, the download row opens a popup that either sets the system
 * wallpaper or picks a contact whose photo becomes the image.
 */
package com.tallelio.wallpapers.hd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tallelio.wallpapers.hd.R;
import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.tallelio.wallpapers.hd.enumerations.ImageInfoTypeBlock;
import com.tallelio.wallpapers.hd.fragments.WallpaperImageFragment;
import com.tallelio.wallpapers.hd.fragments.WallpaperImageInfoFragment;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.model.WallpaperInfo;
import com.tallelio.wallpapers.hd.utils.BitmapLoader;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.ExternalStorage;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperInfo;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.tallelio.wallpapers.hd.utils.WallpaperDownloader;
import com.telveza.ads.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Detail activity for a single wallpaper. Its views exist only after the AQuery callback in
 * onCreate has run, so the view fields stay null until then.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WallpaperInfoActivity extends AppCompatActivity {

    /**
     * Request code that the popup's contact entry passes to startActivityForResult;
     * onActivityResult matches it before reading the picked contact URI.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Folder on external storage where each wallpaper is looked for as "<folder>/<imageName>". The
     * same path is built in onCreate, setWallpaper and onActivityResult.
     */
    private static final String PATH_GAME_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Wallpapers";
    /**
     * Set to an empty WallpaperInfo in onCreate and replaced only when the JSON parses. After a
     * null response or a parse error, the screen is built from the empty object.
     */
    private WallpaperInfo allWallpaperInfo;
    private ArrayList <WallpaperCategories> wallpaperCategoriesList;
    private ArrayList <Categories> categoryList;
    private List <Categories> allCategoriesList;
    private List <WallpaperCategories> allWallpaperCategoriesList;
    private List <WallpaperCategories> onlyWallpaperCategoriesList;
    private List <WallpaperCategories> onlyRingtonesCategoriesList;
    private List <RingtonesRating> allRingtonesUpdatedList;
    private List <RingtonesRating> allRingtonesDownloadsList;
    private List <RingtonesRating> allRingtonesRatingList;
    private NavigationView navigationView;
    /**
     * Written by TabFragmentPagerAdapter.getItem and returned from it, so it holds whichever page
     * fragment was created last.
     */
    private Fragment fragment = null;

    private boolean isStart = false;
    /**
     * Filled by retrieveContactNumber from the picked contact URI, then handed to setPhoto as the
     * aggregated contact id.
     */
    private String contactID;
    private Uri uriContact;
    /**
     * Taken from the "image_id" extra. When the intent has no extras it stays 0, and the detail
     * request is sent with id=0.
     */
    private int imageId;
    private LinearLayout downloadLinearLayout;
    private LinearLayout downloadsLinearLayout;
    private LinearLayout likeLinearLayout;
    private Button downloadButton;
    private Button likeButton;
    private ImageView downloadImage;
    private ImageView likeImage;
    /**
     * Index of the drawer menu item to mark as checked. It is passed to getMenu().getItem(), so it
     * must be a valid position in that menu.
     */
    private int numberNV;
    /**
     * Decides whether a tap on the download row starts a download (false) or opens the set-as
     * popup (true). The callback sets it from whether the file already exists. It is static, so
     * its value is kept across instances.
     */
    public static Boolean isDownloaded = false;


    /**
     * Language code of the default locale. A check of contains("ru") chooses the Russian tab
     * titles and adds a leading space to the favorite label.
     */
    private String local;
    private ViewPager pager;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Most recent live instance. onCreate finishes the instance recorded before it, and onDestroy
     * clears the field only when it still points to itself, so an older instance being destroyed
     * late does not erase a newer one's entry.
     */
    public static Activity _this=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any earlier detail screen still recorded is finished before this one takes its place, so
        // only the newest stays open.
        if(_this!=null){_this.finish();}
        _this=this;

        // Initialised before any UI is built; onStart and onStop below report the matching
        // lifecycle calls to the same manager.
        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);

        sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());

        local = Locale.getDefault().getLanguage();

        // Callers are expected to pass both "image_id" and "number_NV" as Integer values whenever
        // extras are present, because each is unboxed straight into an int field.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageId = (Integer) bundle.getSerializable("image_id");
            numberNV = (Integer) bundle.getSerializable("number_NV");
        }

        isStart = true;
        allWallpaperInfo = new WallpaperInfo();

        // Example: an image id of 42 gives the url_wallpaper_detailed string followed by "?id=42".
        String url = getString(R.string.url_wallpaper_detailed) + "?id=" + imageId;

        AQuery aq = new AQuery(this);
        // All UI setup happens in this callback, so the activity shows no content view until the
        // response, successful or not, comes back.
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The layout is inflated here, so every findViewById call below has to stay after
                // this line.
                setContentView(R.layout.image_tab_layout);

                setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                pager = (ViewPager) findViewById(R.id.pager);
                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

                // A null json means the request failed. In that case, or when parsing throws, the
                // title is left unset and the defaults of the empty WallpaperInfo are used below.
                if (json != null) {
                    try {
                        allWallpaperInfo = JsonParserWallpaperInfo.parseJSON(json);
                        getSupportActionBar().setTitle(allWallpaperInfo.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The adapter reads allWallpaperInfo when it creates pages, so it is attached only
                // after parsing has finished.
                FragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
                pager.setAdapter(adapter);

                // Builds one tab per adapter page, with titles taken from getPageTitle.
                tabLayout.setupWithViewPager(pager);

                navigationView = (NavigationView) findViewById(R.id.navigation);
                navigationView.setNavigationItemSelectedListener(
                        new NavigationView.OnNavigationItemSelectedListener() {

                            @Override
                            public boolean onNavigationItemSelected(MenuItem menuItem) {

                                // Each case below then flips this state. Because the item was just
                                // checked, isChecked() is true, so every handled entry ends up
                                // unchecked.
                                menuItem.setChecked(true);

                                switch (menuItem.getItemId()) {

                                    case R.id.action_wallpaper:
                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }
                                        // CLEAR_TOP brings back an existing HomeActivity instead
                                        // of stacking a new one on top, and this screen then
                                        // finishes.
                                        Intent intent = new Intent(WallpaperInfoActivity.this, HomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                        break;

                                    case R.id.action_ringtones:

                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }

                                        Intent intentRingtones = new Intent(WallpaperInfoActivity.this, RingtonesHomeActivity.class);
                                        startActivity(intentRingtones);
                                        finish();
                                        break;

                                    case R.id.action_live_wallpaper:

                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }

                                        // Unlike the wallpaper, ringtones and downloads entries,
                                        // this entry and the next three do not finish this screen,
                                        // so Back returns here.
                                        Intent intentLiveWallpaper = new Intent(WallpaperInfoActivity.this, LiveWallpaperActivity.class);
                                        startActivity(intentLiveWallpaper);
                                        break;

                                    case R.id.action_game:

                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }

                                        Intent intentGame = new Intent(WallpaperInfoActivity.this, AppWallActivity.class);
                                        startActivity(intentGame);
                                        break;

                                    case R.id.favorite:
                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }

                                        Intent intent1 = new Intent(WallpaperInfoActivity.this, FavoriteHomeActivity.class);
                                        startActivity(intent1);
                                        break;

                                    case R.id.downloads:
                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }
                                        Intent intentD = new Intent(WallpaperInfoActivity.this, DownloadsHomeActivity.class);
                                        startActivity(intentD);
                                        finish();
                                        break;

                                    case R.id.settings:

                                        if (menuItem.isChecked()) {
                                            menuItem.setChecked(false);
                                        } else {
                                            menuItem.setChecked(true);
                                        }

                                        Intent intentS = new Intent(WallpaperInfoActivity.this, SettingsActivity.class);
                                        startActivity(intentS);
                                        break;
                                }

                                // Returning true tells NavigationView the selection was handled,
                                // for every item, including ids not listed above.
                                return true;
                            }
                        });


                // Marks the drawer entry for the section the user came from, using the index
                // passed as "number_NV".
                navigationView.getMenu().getItem(numberNV).setChecked(true);
                downloadLinearLayout = (LinearLayout) findViewById(R.id.download_layout);
                downloadButton = (Button) findViewById(R.id.download_button);
                likeButton = (Button) findViewById(R.id.like_button);
                downloadsLinearLayout = (LinearLayout) findViewById(R.id.downloads_layout);
                likeLinearLayout = (LinearLayout) findViewById(R.id.like_layout);
                downloadImage = (ImageView) findViewById(R.id.download_image);
                likeImage = (ImageView) findViewById(R.id.like_image);

                // The Russian label gets the same leading space that the download label always
                // carries, so both buttons line up.
                if (local.contains("ru")) {
                    likeButton.setText(" " + getString(R.string.favorite_button));
                } else {
                    likeButton.setText(getString(R.string.favorite_button));
                }

                // The inner buttons and icons do not take touches, so taps reach the parent rows
                // whose listeners are set below.
                likeButton.setClickable(false);
                likeImage.setClickable(false);
                downloadButton.setClickable(false);
                downloadImage.setClickable(false);


                // The Item is built only to look up the favorite state by wallpaper id. A stored
                // row shows the red icon and color, and no row shows the plain ones.
                Item item2 = new Item(allWallpaperInfo.getId(), allWallpaperInfo.getName());

                if (!isExists(item2.getWallpaperId())) {
                    likeButton.setTextColor(getResources().getColor(R.color.info_button_text_color));
                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
                } else {
                    likeButton.setTextColor(getResources().getColor(R.color.progressBar_color));
                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_red));
                }

                // Without a network, no click listeners are attached to either row, so download
                // and favorite stay inactive until the activity is created again.
                if (internetEnabled()) {
                    downloadLinearLayout.setClickable(true);
                    // Example: image name "a.jpg" is looked for as PATH_GAME_DIRECTORY + "/a.jpg".
                    // Whether it exists sets the label (download or set), the icon and
                    // isDownloaded.
                    File wallpaper = new File(PATH_GAME_DIRECTORY + "/" + allWallpaperInfo.getImageName());
                    if (!wallpaper.exists()) {
                        downloadButton.setText(" " + getString(R.string.download));
                        isDownloaded = false;
                        downloadButton.setTextColor(getResources().getColor(R.color.info_button_text_color));
                        downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_download));

                    } else {
                        downloadButton.setText(" " + getString(R.string.set));
                        downloadButton.setTextColor(getResources().getColor(R.color.progressBar_color));
                        downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_setting_red));
                        isDownloaded = true;
                    }

                    // The click handler is attached to downloadsLinearLayout, the row that holds
                    // the download button and icon.
                    downloadsLinearLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            // The fullscreen ad helper is called on every tap, before the download
                            // or set action runs.
                            HelperFullScreen.showFullscreenAd(WallpaperInfoActivity.this, sharedPreferencesFile);

                            if (!isDownloaded) {
                                // Connectivity is checked again at tap time, since it may have
                                // dropped after the screen was built.
                                if (internetEnabled()) {
                                    downloadLinearLayout.setClickable(true);
                                    String url = allWallpaperInfo.getImage();
                                    // The downloader receives the button, the icon, the preview
                                    // fragment's progress bar and the row, so it can update them.
                                    // execute() starts the download.
                                    WallpaperDownloader downloader = new WallpaperDownloader(WallpaperInfoActivity.this, url, String.valueOf(allWallpaperInfo.getImageName()));
                                    downloader.setButton(downloadButton);
                                    downloader.setImageView(downloadImage);
                                    downloader.setProgressBar(WallpaperImageFragment.getProgressBarDownload());
                                    downloader.setLinearLayout(downloadsLinearLayout);
                                    downloader.execute();

                                    // The metadata row is written right after execute() returns,
                                    // using the fields parsed from the detail JSON. A SQLException
                                    // is only printed.
                                    WallpaperInfoItem wallpaperInfoItem = new WallpaperInfoItem(allWallpaperInfo.getImageName(),
                                            allWallpaperInfo.getName(),
                                            allWallpaperInfo.getDescription(),
                                            allWallpaperInfo.getTags(),
                                            allWallpaperInfo.getCreated(),
                                            allWallpaperInfo.getUpdated(),
                                            allWallpaperInfo.getSize(),
                                            allWallpaperInfo.getRating(),
                                            allWallpaperInfo.getViewed(),
                                            allWallpaperInfo.getDownloads());

                                    try {
                                        HelperFactory.getHelper().getWallpaperInfoDAO().create(wallpaperInfoItem);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast toastInetError = Toast.makeText(WallpaperInfoActivity.this, getString(R.string.toastInetError), Toast.LENGTH_SHORT);
                                    toastInetError.show();
                                }
                            } else {
                                // Already downloaded: the label is reset to "set" and the popup is
                                // anchored on the button.
                                downloadButton.setText(" " + getString(R.string.set));
                                showPopup(downloadButton);
                            }
                        }
                    });


                    likeLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HelperFullScreen.showFullscreenAd(WallpaperInfoActivity.this, sharedPreferencesFile);

                            // Toggles the favorite. The database is checked on each tap rather
                            // than cached: a missing row is created and the icon turns red, while
                            // an existing row is deleted by wallpaper id and the plain icon
                            // returns.
                            Item item = new Item(allWallpaperInfo.getId(), allWallpaperInfo.getName());

                            try {

                                if (!isExists(item.getWallpaperId())) {
                                    HelperFactory.getHelper().getItemDAO().create(item);
                                    likeButton.setTextColor(getResources().getColor(R.color.progressBar_color));
                                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_red));
                                } else {
                                    HelperFactory.getHelper().getItemDAO().deleteItem(item.getWallpaperId());
                                    likeButton.setTextColor(getResources().getColor(R.color.info_button_text_color));
                                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    downloadLinearLayout.setClickable(false);
                }
            }
        });
    }

    /**
     * Asks for confirmation before leaving. The "OK" label sits on the negative button and
     * "Cancel" on the positive one. OK finishes this activity and opens the home screen through an
     * ACTION_MAIN intent with CATEGORY_HOME in a new task.
     */
    public void closeApp() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Do you really want to exit?")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intentF = new Intent(Intent.ACTION_MAIN);
                        intentF.addCategory(Intent.CATEGORY_HOME);
                        intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentF);
                    }
                })

                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .create();
        alert.show();
    }

    /**
     * Returns true when at least one Item row matches the wallpaper id. If the query throws
     * SQLException the list stays empty, so the result is false.
     */
    private boolean isExists(int name) {

        List <Item> items = new ArrayList <Item>();
        try {
            items = HelperFactory.getHelper().getItemDAO().getItemByName(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items.size() > 0;
    }

    /**
     * Online only when an active network exists and reports itself both connected and available;
     * any failing check returns false.
     */
    private boolean internetEnabled() {
        NetworkInfo i = ((ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (i == null)
            return false;
        if (!i.isConnected())
            return false;
        if (!i.isAvailable())
            return false;
        return true;
    }

    /**
     * Makes the download row clickable or not according to current connectivity.
     */
    private void internetConnection(LinearLayout linearLayout) {
        if (internetEnabled()) {
            downloadLinearLayout.setClickable(true);
        } else {
            downloadLinearLayout.setClickable(false);
        }
    }

    /**
     * Inflates R.menu.popup anchored at the given view. The wallpaper entry sets the system
     * wallpaper at once; the contact entry opens the contacts picker, whose result arrives in
     * onActivityResult. Other ids return false, so they count as not handled.
     */
    public void showPopup(View v) {

        PopupMenu popupMenu = new PopupMenu(this, v);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.popup, menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                boolean menuItemClicked = true;

                switch (item.getItemId()) {
                    case R.id.wallpaper:

                        setWallpaper();
                        break;

                    case R.id.contact:
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACTS);
                        break;

                    default:
                        menuItemClicked = false;
                }
                return menuItemClicked;
            }
        });

        popupMenu.show();
    }

    /**
     * Loads the downloaded file, through ExternalStorage when it reports the path exists and
     * otherwise through BitmapLoader. The image is scaled to the WallpaperManager's desired size
     * only when it is taller than the desired height, and is then installed with a toast for
     * success or failure.
     */
    public void setWallpaper() {
        File wallpaper = new File(PATH_GAME_DIRECTORY + "/" + allWallpaperInfo.getImageName());
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(WallpaperInfoActivity.this);
        Bitmap bitmap;
        if (ExternalStorage.fileExist(WallpaperInfoActivity.this, wallpaper.getAbsolutePath())) {
            bitmap = ExternalStorage.readFileFromInternalStorage(WallpaperInfoActivity.this, wallpaper.getAbsolutePath());
        } else {
            bitmap = BitmapLoader.getBitmap(wallpaper.getAbsolutePath(), WallpaperInfoActivity.this);
        }

        // Example: desired 2160x1920 and a 3600x2400 image give FactorX of about 1.667 and FactorY
        // of 1.25, so output pixel (1080, 960) copies source (1800, 1200). The two factors can
        // differ, so the aspect ratio can change. An image no taller than HF is kept as it is,
        // even if it is wider than WF.
        int HF = myWallpaperManager.getDesiredMinimumHeight();
        int WF = myWallpaperManager.getDesiredMinimumWidth();
        // Nearest-neighbour resample to the wallpaper manager's desired size
        if (bitmap != null && bitmap.getHeight() > HF) {
            int X = 0;
            int Y = 0;
            float FactorX = 0;
            float FactorY = 0;
            FactorY = (float) bitmap.getHeight() / (float) HF;
            FactorX = (float) bitmap.getWidth() / (float) WF;
            Bitmap newSrc = Bitmap.createBitmap(WF, HF, Bitmap.Config.ARGB_8888);
            int i, j;
            // Each of the HF*WF output pixels is copied with one getPixel and one setPixel call.
            // Truncating with (int) keeps every source coordinate below the source size.
            for (i = 0; i < HF; i++)
                for (j = 0; j < WF; j++) {
                    X = (int) (j * FactorX);
                    Y = (int) (i * FactorY);
                    int color = bitmap.getPixel(X, Y);
                    newSrc.setPixel(j, i, color);
                }
            bitmap = newSrc;
        }
        // Any exception from setBitmap shows the error toast instead. runOnUiThread runs the toast
        // at once when already on the main thread and posts it otherwise.
        try {
            myWallpaperManager.setBitmap(bitmap);
            runOnUiThread(new Runnable() {

                public void run() {
                    Toast toast = Toast.makeText(WallpaperInfoActivity.this, getString(R.string.wallpaper_installed), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        } catch (Exception ex) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast toast = Toast.makeText(WallpaperInfoActivity.this, getString(R.string.wallpaper_installed_error), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            Log.getStackTraceString(ex);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled picker returns null data or another result, and then nothing is changed. Any
        // request code with an OK result and data reaches the steps below.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // uriContact is updated only for the contact picker's request code. Any other code
            // leaves the URI from an earlier pick in place.
            switch (reqCode) {
                case (REQUEST_CODE_PICK_CONTACTS):
                    if (resultCode == Activity.RESULT_OK) {
                        uriContact = data.getData();
                    }
                    break;
            }

            // Order matters: retrieveContactNumber sets contactID, which setPhoto reads further
            // down.
            retrieveContactName();
            retrieveContactNumber();

            File wallpaper = new File(PATH_GAME_DIRECTORY + "/" + allWallpaperInfo.getImageName());
            Bitmap bmp = BitmapFactory.decodeFile(wallpaper.getAbsolutePath());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Example: a 1080x1920 wallpaper gives FactorX 5.4 and FactorY 9.6, so output pixel
            // (100, 100) copies source (540, 960). Images 200 pixels tall or less keep their own
            // size.
            int HF = 200;
            int WF = 200;

            // Nearest-neighbour resample to a 200x200 contact photo
            if (bmp.getHeight() > HF) {
                int X = 0;
                int Y = 0;
                float FactorX = 0;
                float FactorY = 0;
                FactorY = (float) bmp.getHeight() / (float) HF;
                FactorX = (float) bmp.getWidth() / (float) WF;
                Bitmap newSrc = Bitmap.createBitmap(WF, HF, Bitmap.Config.ARGB_8888);
                int i, j;
                for (i = 0; i < HF; i++)
                    for (j = 0; j < WF; j++) {
                        X = (int) (j * FactorX);
                        Y = (int) (i * FactorY);
                        int color = bmp.getPixel(X, Y);
                        newSrc.setPixel(j, i, color);
                    }
                bmp = newSrc;
            }

            // PNG is lossless, so the quality value of 100 has no effect. The encoded bytes become
            // the contact photo.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            setPhoto(getContentResolver(), bytes, contactID);
            Toast toast = Toast.makeText(this, getString(R.string.contact_wallpaper_installed), Toast.LENGTH_LONG);
            toast.show();

        }
    }

    /**
     * Writes the image bytes as the photo of the raw contact that belongs to the given contact. An
     * existing photo data row is updated; otherwise a new one is inserted.
     */
    private void setPhoto(ContentResolver cr, byte[] bytes, String contactId) {
        // The picked id is the aggregated contact's; the photo row belongs to its raw contact.
        Cursor rawContacts = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{contactId}, null);
        // When no raw contact matches, contactId keeps the aggregated id and is used as the raw
        // contact id below.
        if (rawContacts.moveToFirst()) {
            contactId = rawContacts.getString(0);
        }
        rawContacts.close();
        ContentValues values = new ContentValues();
        // A value of -1 means no photo row was found, which later chooses insert over update.
        int photoRow = -1;
        // The id is placed straight into the selection, for example "raw_contact_id = 17 AND
        // mimetype=='<photo item type>'". Only photo rows of that raw contact match.
        String where = ContactsContract.Data.RAW_CONTACT_ID + " = " + contactId +
                " AND " + ContactsContract.Data.MIMETYPE + "=='" +
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null, where, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the result has no _ID column.
        // When several photo rows match, only the first is used.
        int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
        if (cursor.moveToFirst()) {
            photoRow = cursor.getInt(idIdx);
        }
        cursor.close();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        // IS_SUPER_PRIMARY set to 1 marks this photo as the default for the whole aggregated
        // contact.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        // Updating the found row in place keeps a single photo row per raw contact instead of
        // adding another one on each set.
        if (photoRow >= 0) {
            cr.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + photoRow, null);
        } else {
            cr.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /**
     * Reads _ID from the picked contact URI into contactID, then queries phone rows of that
     * contact whose type is TYPE_MOBILE and reads the first number.
     */
    private void retrieveContactNumber() {

        Cursor cursorID = getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        // If the URI returns no rows, contactID keeps its previous value, which is null on the
        // first pick.
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();

        Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " +
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactID},
                null);

        if (cursorPhone.moveToFirst()) {
            cursorPhone.getString(cursorPhone.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
        }

        cursorPhone.close();
    }

    /**
     * Queries the picked contact URI and reads the DISPLAY_NAME column of its first row.
     */
    private void retrieveContactName() {

        Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);

        if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursor.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is displayed, though no items are inflated into it.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        // Every options item, including the toolbar's up arrow enabled in the callback, behaves
        // like the Back key.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onResume() {
        // allWallpaperInfo is set in onCreate before any resume. If it is ever null, the activity
        // finishes instead of resuming.
        if (allWallpaperInfo != null) {
            super.onResume();
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // SDKManager is informed of start and stop in step with the activity's visible lifecycle.
        SDKManager.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKManager.onStop(this);
    }

    /**
     * Pager adapter whose pages are the constants of ImageInfoTypeBlock. Each page is built from
     * the shared allWallpaperInfo at the time it is created.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position selects the enum constant with that ordinal. A constant other than
            // PREVIEW or INFORMATION returns whatever fragment field was set before.
            switch (ImageInfoTypeBlock.values()[position]) {
                case PREVIEW:
                    fragment = WallpaperImageFragment.newInstance(allWallpaperInfo);
                    break;

                case INFORMATION:
                    fragment = WallpaperImageInfoFragment.newInstance(allWallpaperInfo);
                    break;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the Russian list or the default list according to locale. getCount
            // uses the same array, so each position has a title, and that count must not exceed
            // the number of ImageInfoTypeBlock constants.
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU[position] : Constants.IMAGE_INFO_BLOCK_LIST[position];
        }

        @Override
        public int getCount() {
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU.length : Constants.IMAGE_INFO_BLOCK_LIST.length;
        }
    }

    @Override
    protected void onDestroy() {
        // The recorded instance is forgotten once it is destroyed.
        if (_this == this) {
            _this = null;
        }
        super.onDestroy();
    }
}
