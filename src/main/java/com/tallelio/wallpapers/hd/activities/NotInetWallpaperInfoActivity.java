/*
 * Shows one locally stored wallpaper in a two-tab pager (preview and information), lets the user
 * mark it as a favorite in a local database, and applies it as the device wallpaper or as a
 * contact's photo. onCreate reads the image id, file name and drawer position from the launching
 * intent, and the pager adapter, the favorite toggle, setWallpaper and onActivityResult all read
 * those fields. Choosing the contact action in the popup starts the system contact picker. Its
 * result comes back through onActivityResult, which resolves the contact id, shrinks the image and
 * hands the PNG bytes to setPhoto. Both the wallpaper path and the contact path read the same
 * file: a fixed folder on external storage plus imageName.
 */
package com.tallelio.wallpapers.hd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallelio.wallpapers.hd.appwall.AppWallActivity;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.enumerations.ImageInfoTypeBlock;
import com.tallelio.wallpapers.hd.fragments.NotInetWallpaperImageFragment;
import com.tallelio.wallpapers.hd.fragments.NotInetWallpaperImageInfoFragment;
import com.tallelio.wallpapers.hd.model.Categories;
import com.tallelio.wallpapers.hd.model.RingtonesRating;
import com.tallelio.wallpapers.hd.model.WallpaperCategories;
import com.tallelio.wallpapers.hd.utils.BitmapLoader;
import com.tallelio.wallpapers.hd.utils.Constants;
import com.tallelio.wallpapers.hd.utils.ExternalStorage;
import com.tallelio.wallpapers.hd.utils.HelperFullScreen;
import com.tallelio.wallpapers.hd.utils.SharedPreferencesFile;
import com.telveza.ads.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotInetWallpaperInfoActivity extends AppCompatActivity {
    /**
     * Passed to the contact picker and matched again in onActivityResult to recognise its result.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Every image path in this class is this folder plus "/" plus imageName.
     */
    private static final String PATH_GAME_DIRECTORY = Environment.getExternalStorageDirectory() + "/bMobiArt/Wallpapers";
    /**
     * Index of the drawer item to check on open, taken from the "number_NV" extra; stays 0 when
     * the intent has no extras.
     */
    private int numberNV;
    /**
     * Set from the contact picker's result in onActivityResult, then queried by
     * retrieveContactName and retrieveContactNumber.
     */
    private Uri uriContact;
    /**
     * Shared by the adapter's getItem, which overwrites it with each fragment it creates and
     * returns it.
     */
    private Fragment fragment = null;
    private ViewPager pager;
    private LinearLayout downloadLinearLayout, downloadsLinearLayout;
    private LinearLayout likeLinearLayout;
    private Button likeButton;
    private ImageView likeImage;
    private Button downloadButton;
    private ImageView downloadImage;
    private List<Categories> allCategoriesList;
    private List<WallpaperCategories> allWallpaperCategoriesList;
    private List<RingtonesRating> allRingtonesUpdatedList;
    private List<RingtonesRating> allRingtonesDownloadsList;
    private List<RingtonesRating> allRingtonesRatingList;
    private List<WallpaperCategories> onlyWallpaperCategoriesList;
    private List<WallpaperCategories> onlyRingtonesCategoriesList;
    private ArrayList<WallpaperCategories> wallpaperCategoriesList;
    private ArrayList<Categories> categoryList;
    /**
     * Written by retrieveContactNumber and read by setPhoto; it keeps its previous value when the
     * contact query returns no row.
     */
    private String contactID;
    /**
     * Language code of the default locale; a value containing "ru" selects the Russian tab titles
     * and a leading space in the favorite label.
     */
    private String local;
    private SharedPreferencesFile sharedPreferencesFile;
    private NavigationView navigationView;
    /**
     * Key for the favorites table: Item rows are created, looked up and deleted by this id.
     */
    private int imageId;
    /**
     * File name inside PATH_GAME_DIRECTORY; also passed to both tab fragments.
     */
    private String imageName;
    /**
     * Static, so it is shared by every instance and survives this activity; onCreate sets it to
     * true each time.
     */
    public static Boolean isDownloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SDKManager.init(this);
        HelperFullScreen.initFullScreen(this);
        sharedPreferencesFile = new SharedPreferencesFile(getApplicationContext());
        local = Locale.getDefault().getLanguage();
        // With no extras the three fields keep their defaults (0, null, 0). If extras exist but
        // "image_id" or "number_NV" is missing, unboxing the null Integer into an int throws
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageId = (Integer) bundle.getSerializable("image_id");
            imageName = (String) bundle.getSerializable("image_name");
            numberNV = (Integer) bundle.getSerializable("number_NV");
        }
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.image_tab_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        local = Locale.getDefault().getLanguage();

        // The tabs take their titles and count from the adapter, so the adapter is set on the
        // pager before setupWithViewPager.
        pager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        FragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
//////////////////navigation menu start//////////////////////
        navigationView = (NavigationView) findViewById(R.id.navigation);
        // Each drawer entry starts another screen. Only the ringtones and downloads entries finish
        // this activity. The others leave it on the back stack, so Back returns here.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                switch (menuItem.getItemId()) {
                    case R.id.action_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intent = new Intent(NotInetWallpaperInfoActivity.this, HomeActivity.class);
                        // CLEAR_TOP reuses a HomeActivity already in the task and finishes the
                        // activities above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.action_ringtones:
                        Intent intentRingtones = new Intent(NotInetWallpaperInfoActivity.this, RingtonesHomeActivity.class);
                        startActivity(intentRingtones);
                        finish();
                        break;
                    case R.id.action_live_wallpaper:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentLiveWallpaper = new Intent(NotInetWallpaperInfoActivity.this, LiveWallpaperActivity.class);
                        startActivity(intentLiveWallpaper);
                        break;
                    case R.id.action_game:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentGame = new Intent(NotInetWallpaperInfoActivity.this, AppWallActivity.class);
                        startActivity(intentGame);
                        break;
                    case R.id.favorite:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intent1 = new Intent(NotInetWallpaperInfoActivity.this, FavoriteHomeActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.downloads:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        // finish() only marks this activity to close after the handler returns, so
                        // the following startActivity still runs from it.
                        finish();
                        Intent intentD = new Intent(NotInetWallpaperInfoActivity.this, DownloadsHomeActivity.class);
                        startActivity(intentD);
                        break;
                    case R.id.settings:
                        if (menuItem.isChecked()) {
                            menuItem.setChecked(false);
                        } else {
                            menuItem.setChecked(true);
                        }
                        Intent intentS = new Intent(NotInetWallpaperInfoActivity.this, SettingsActivity.class);
                        startActivity(intentS);

                        break;
                    default:
                        break;
                }
                // Returning true tells the NavigationView the selection was handled, so it shows
                // the item as selected.
                return true;
            }
        });
        // numberNV must be a valid index into the drawer menu; the drawer is built once, so this
        // must follow the listener setup and view lookup.
        navigationView.getMenu().getItem(numberNV).setChecked(true);
////////////////end of navigation menu/////////////////
        downloadLinearLayout = (LinearLayout) findViewById(R.id.download_layout);
        downloadButton = (Button) findViewById(R.id.download_button);
        likeButton = (Button) findViewById(R.id.like_button);
        downloadsLinearLayout = (LinearLayout) findViewById(R.id.downloads_layout);
        likeLinearLayout = (LinearLayout) findViewById(R.id.like_layout);
        downloadImage = (ImageView) findViewById(R.id.download_image);
        likeImage = (ImageView) findViewById(R.id.like_image);
        if (local.contains("ru")) {
            likeButton.setText(" " + getString(R.string.favorite_button));
        } else
            likeButton.setText(getString(R.string.favorite_button));
        // The label and icon are made non-clickable so taps fall through to the enclosing layouts,
        // which hold the click listeners.
        likeButton.setClickable(false);
        likeImage.setClickable(false);
        downloadButton.setClickable(false);
        downloadImage.setClickable(false);

        // The initial favorite look comes from the database: a grey label and plain icon when no
        // row exists for imageId, the highlight color and red icon when one does.
        Item item2 = new Item(imageId, imageName);
        if (!isExists(item2.getWallpaperId())) {
            likeButton.setTextColor(getResources().getColor(R.color.info_button_text_color));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite));
        } else {
            likeButton.setTextColor(getResources().getColor(R.color.progressBar_color));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_favorite_red));
        }
        downloadLinearLayout.setClickable(true);

        File file = new File(PATH_GAME_DIRECTORY + "/" + imageName);
        // The image is already stored locally, so the download control always starts in its "set"
        // state with the red settings icon.
        downloadButton.setText(" " + getString(R.string.set));
        downloadButton.setTextColor(getResources().getColor(R.color.progressBar_color));
        downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_setting_red));
        isDownloaded = true;


        // A tap on the downloads area opens the set-as popup anchored to the download button.
        downloadsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadButton.setText(" " + getString(R.string.set));
                showPopup(downloadButton);
            }
        });
        likeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favorite. When no row exists for the id, it creates one and
                // highlights the control; otherwise it deletes the row and restores the grey look.
                // The colors change only after the database call succeeds, so on SQLException the
                // UI keeps its old state.
                Item item = new Item(imageId, imageName);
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
    }

    /**
     * Confirming closes this activity and opens the launcher's home screen in a new task. The
     * other button only dismisses the dialog.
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
                }).create();

        alert.show();
    }

    /**
     * Looks up favorites by wallpaper id. If the query throws SQLException, the list stays empty
     * and the method answers false, so a database error reads as "not a favorite".
     */
    private boolean isExists(int name) {
        List<Item> items = new ArrayList<Item>();
        try {
            items = HelperFactory.getHelper().getItemDAO().getItemByName(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items.size() > 0 ? true : false;
    }

    /**
     * The popup offers two actions: set as wallpaper, which runs synchronously on this thread, or
     * pick a contact, whose result arrives later in onActivityResult. The listener reports true
     * only for those two ids, so any other item counts as unhandled.
     */
    public void showPopup(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.popup, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean flag = false;
                switch (item.getItemId()) {
                    case R.id.wallpaper:
                        setWallpaper();
                        flag = true;
                        break;

                    case R.id.contact:
                        Intent contactPickerIntent = new Intent(
                                Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(contactPickerIntent, REQUEST_CODE_PICK_CONTACTS);
                        flag = true;
                        break;

                }
                return flag;
            }
        });
        popupMenu.show();
    }


    /**
     * Loads the image and, when it is taller than the wallpaper manager's desired minimum height,
     * resamples it to exactly the desired width and height before installing it. Images no taller
     * than that are installed at their own size, whatever their width.
     */
    public void setWallpaper() {
        File file = new File(PATH_GAME_DIRECTORY + "/" + imageName);
        Bitmap bitmap;
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        // When ExternalStorage reports the file as present, it is read through ExternalStorage;
        // otherwise BitmapLoader decodes the same path.
        if (ExternalStorage.fileExist(this, file.getAbsolutePath())) {
            bitmap = ExternalStorage.readFileFromInternalStorage(this, file.getAbsolutePath());
        } else {
            bitmap = BitmapLoader.getBitmap(file.getAbsolutePath(), this);
        }
        int HF, WF;
        HF = myWallpaperManager.getDesiredMinimumHeight();
        WF = myWallpaperManager.getDesiredMinimumWidth();
        int offsetX;
        offsetX = 0;
        // Nearest-neighbour resampling: each target pixel (j, i) copies source pixel (j*FactorX,
        // i*FactorY), truncated. For a 2000x3000 image and a desired 1080x1920, FactorX is about
        // 1.85 and FactorY is 1.5625, so target (100, 100) copies source (185, 156). The last
        // column, 1079, maps to 1998, still inside the source. Aspect ratio is not kept, and
        // FactorX below 1 stretches narrow images.
        if (bitmap.getHeight() > HF) {
            float FactorY = (float) bitmap.getHeight() / (float) HF;
            float FactorX = (float) bitmap.getWidth() / (float) WF;
            Bitmap newSrc = Bitmap.createBitmap(WF, HF, Bitmap.Config.ARGB_8888);
            // This is one getPixel and one setPixel call per target pixel, about 2.07 million for
            // 1080x1920, all on the calling thread.
            for (int i = 0; i < HF; i++) {
                for (int j = 0; j < WF; j++) {
                    newSrc.setPixel(j, i, bitmap.getPixel((int) ((j + offsetX) * FactorX), (int) ((i) * FactorY)));
                }
            }
            bitmap = newSrc;
        }
        try {
            myWallpaperManager.setBitmap(bitmap);
            // The toasts are posted through runOnUiThread so they show on the UI thread whichever
            // thread calls this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(NotInetWallpaperInfoActivity.this, getString(R.string.wallpaper_installed), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(NotInetWallpaperInfoActivity.this, getString(R.string.wallpaper_installed_error), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled picker or an empty result skips the whole block. Only the contact-pick
        // request code updates uriContact.
        if (data != null && resultCode == RESULT_OK) {
            switch (reqCode) {
                case REQUEST_CODE_PICK_CONTACTS:
                    if (resultCode == RESULT_OK) {
                        uriContact = data.getData();
                    }
            }
            // Order matters here. retrieveContactNumber sets contactID, which setPhoto reads
            // below. These steps run only for an OK result with data.
            retrieveContactName();
            retrieveContactNumber();
            File imgFile = new File(PATH_GAME_DIRECTORY + "/" + imageName);
            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // A wallpaper whose file is gone sets no photo.
            if (bmp == null) {
                Toast.makeText(this, getString(R.string.wallpaper_installed_error), Toast.LENGTH_LONG).show();
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int HF, WF;
            HF = 200;
            WF = 200;
            // Same nearest-neighbour resampling as setWallpaper, with a fixed 200x200 target. For
            // an 800x1200 image, FactorX is 4 and FactorY is 6, so target (50, 50) copies source
            // (200, 300). Images 200 pixels tall or less are kept at their own size.
            if (bmp.getHeight() > HF) {
                float FactorY = (float) bmp.getHeight() / (float) HF;
                float FactorX = (float) bmp.getWidth() / (float) WF;
                Bitmap newSrc = Bitmap.createBitmap(WF, HF, Bitmap.Config.ARGB_8888);
                for (int i = 0; i < HF; i++) {
                    for (int j = 0; j < WF; j++) {
                        newSrc.setPixel(j, i, bmp.getPixel((int) ((j) * FactorX), (int) ((i) * FactorY)));
                    }
                }
                bmp = newSrc;
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            setPhoto(getContentResolver(), bytes, contactID);
            Toast toast = Toast.makeText(this, getString(R.string.contact_wallpaper_installed), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Writes the image as the photo of the contact with the given id. It first finds one of the
     * contact's raw contacts, then either updates that raw contact's existing photo row or inserts
     * a new one.
     */
    private void setPhoto(ContentResolver cr,
                          byte[] bytes, String contactId) {

        // The picked id is the aggregated contact's; the photo row belongs to its raw contact.
        Cursor rawContacts = cr.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{contactId}, null);
        // Only the first raw contact returned is used. When none is found, contactId keeps the
        // aggregate contact's id and is used as the raw contact id below.
        if (rawContacts.moveToFirst()) {
            contactId = rawContacts.getString(0);
        }
        rawContacts.close();
        ContentValues values = new ContentValues();
        // -1 means no existing photo row was found.
        int photoRow = -1;
        String where = ContactsContract.Data.RAW_CONTACT_ID
                + " = " + contactId + " AND " +
                ContactsContract.Data.MIMETYPE + "=='" +
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                + "'";

        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                null, where, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the _ID column is absent from
        // the result.
        int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);

        if (cursor.moveToFirst())
            photoRow = cursor.getInt(idIdx);

        cursor.close();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        // IS_SUPER_PRIMARY set to 1 asks the provider to treat this photo as the default for the
        // aggregated contact.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

        // Updating the existing row avoids adding a second photo row for the same raw contact.
        if (photoRow >= 0) {
            cr.update(ContactsContract.Data.CONTENT_URI,
                    values, ContactsContract.Data._ID + " = " + photoRow, null);
        } else {
            cr.insert(ContactsContract.Data.CONTENT_URI, values);
        }

    }

    /**
     * Runs two queries. The first takes the _ID of the picked contact URI into contactID. The
     * second uses that id to read the first mobile-type phone number into a local variable.
     */
    private void retrieveContactNumber() {
        String contactNumber = null;
        // getting contacts ID
        Cursor cursorID = getContentResolver().query(uriContact,
                new String[]{BaseColumns._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(BaseColumns._ID));
        }
        cursorID.close();
        // Using the contact ID now we will get contact phone number
        Cursor cursorPhone = getContentResolver().query
                (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DATA1},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                                ContactsContract.CommonDataKinds.Phone.TYPE + " = " +
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                        new String[]{contactID},
                        null);
        if (cursorPhone.moveToFirst()) {
            contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
        }
        cursorPhone.close();
    }

    /**
     * Reads the DISPLAY_NAME of the first row at the picked contact URI into a local variable.
     */
    private void retrieveContactName() {
        String contactName = null;
        // querying contact data store
        Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursor.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the share action to the toolbar; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.share_in_menu, menu);
        MenuItem menuItemShare = menu.findItem(R.id.share);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.share:
                // Shares plain text made of two string resources joined by a newline, through the
                // system chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareText) + "\n" + getString(R.string.shareLink));
                startActivity(Intent.createChooser(intent, "Share with"));
                handled = true;
                break;
            // Any other item, including the toolbar's up arrow enabled in onCreate, triggers
            // onBackPressed and then the default handling.
            default:
                onBackPressed();
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * Maps pager positions to tab content: position n uses the ImageInfoTypeBlock constant with
     * ordinal n, so getCount must not exceed the number of enum constants.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for a position;
            // later visits reuse the fragment it already holds.
            switch (ImageInfoTypeBlock.values()[position]) {
                case PREVIEW:
                    fragment = NotInetWallpaperImageFragment.newInstance(imageName);
                    break;
                case INFORMATION:
                    fragment = NotInetWallpaperImageInfoFragment.newInstance(imageName);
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
            // The title comes from the Russian or the default array at the same position, so both
            // arrays must list the tabs in enum order.
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU[position] : Constants.IMAGE_INFO_BLOCK_LIST[position];
        }

        @Override
        public int getCount() {
            // The tab count is the length of whichever title array the locale selects, which keeps
            // titles and pages in step.
            return local.contains("ru") ? Constants.IMAGE_INFO_BLOCK_LIST_RU.length : Constants.IMAGE_INFO_BLOCK_LIST.length;
        }

    }

}
