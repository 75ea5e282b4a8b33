/*
 * Shows the app's start screen: a list of letters read from a string-array resource, a navigation
 * drawer and an adaptive banner at the bottom. onCreate reads the "is_checked" preference before
 * super.onCreate to pick the dark or light theme, and the same flag chooses the toolbar color, the
 * drawer icons and the list icon colors. Tapping a row at positions 0 to 23 opens EnList with an
 * extra tied to that position. Drawer items open search, favorites, journal, the store page,
 * sharing, the animation dialog, the privacy page or BuyClass. The "state_anim" preference decides
 * whether row icons animate and is passed on to the search and favorites screens, while flipping
 * the day/night switch saves the choice and restarts the activity.
 */
package com.melvolor.significadodossonhos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {
  /**
   * Holds the "state_anim" preference ("no" when unset), reread in onResume and getView and sent
   * as the "str_radio" extra to EnListAll and EnFav.
   */
  String str_radio = null;

  SharedPreferences sharedPreferences;
  /**
   * Read once in onCreate and fixed for this instance, so a theme change takes effect only through
   * restartApp.
   */
  boolean mDarkTheme;

  /**
   * Identifier of the day/night switch. It must differ from 1 to 8, which the drawer click switch
   * uses for the primary items.
   */
  private static final int ID_TOGGLE = 9;

  PrimaryDrawerItem item1, item2, item3, item4, item5, item6, item7, item8;
  SwitchDrawerItem item9;
  Toolbar toolbar;
  RelativeLayout layout;
  ListView listView;
  SharedPreferences restore_anim_state;
  AlertDialog dialog;
  AlertDialog.Builder builder;
  Cursor cursor;
  SQLiteDatabase sd;
  DatabaseHelper db;
  /**
   * Set to 1 by checkDB when the favorites table has rows, otherwise 0, and read right after in
   * the favorites drawer case.
   */
  int isThere = 0;
  TextDrawable drawable; // Changes background & color of letters

  private Drawer drawer = null;
  private AccountHeader header = null;
  /**
   * elapsedRealtime of the last list tap that was accepted, compared against the next tap to drop
   * rapid repeats.
   */
  private long mLastClickTime = 0;

  // Saves the day/night choice and restarts the activity
  private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
      // Uses the same default preferences and "is_checked" key that onCreate reads before
      // setTheme.
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      SharedPreferences.Editor editor = sharedPreferences.edit();

      // Only the switch writes the flag. apply updates the in-memory preferences at once, so the
      // restarted activity already reads the new value in onCreate.
      if (drawerItem.getIdentifier() == ID_TOGGLE) {
        if (isChecked) {
          editor.putBoolean("is_checked", true);
          editor.apply();
          restartApp();
        } else {
          editor.putBoolean("is_checked", false);
          editor.apply();
          restartApp();
        }
      }
    }
  };

  // Listview view
  ArrayList<String> dataAdapter;
  /**
   * Raw letters from R.array.dream. dataAdapter is a list copy that AbcAdapter reads for its count
   * and items.
   */
  String[] abc;

  AdView adView;
  /**
   * Container at the bottom of the screen whose laid-out width sets the banner width in getAdSize.
   */
  private FrameLayout adContainerView;

  @Override
  protected void onResume() {
    // adView exists only after the posted loadBanner has run, so lifecycle callbacks that come
    // first must skip it.
    if (adView != null) {
      adView.resume();
    }

    // Rereads the animation choice on every resume, so a value changed while another screen was in
    // front applies to rows bound from now on.
    restore_anim_state = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    str_radio = restore_anim_state.getString("state_anim", "no");

    // Clears the drawer click counter so the first drawer tap after returning is handled.
    buttonClicks = 0;
    super.onResume();
  }

  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_search, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true for any item, so every menu selection counts as consumed even when it is not
    // srch_all.
    if (item.getItemId() == R.id.srch_all) {
      Intent intent = new Intent(this, EnSrch.class);
      startActivity(intent);
    }
    return true;
  }

  // Every second drawer item click is ignored
  private int buttonClicks;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme has to be set before super.onCreate and setContentView so the inflated views take
    // its attributes.
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    mDarkTheme = sharedPreferences.getBoolean("is_checked", false);

    if (mDarkTheme) {
      setTheme(R.style.AppThemeDark);
    } else {
      setTheme(R.style.AppThemeLight);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_view);
    layout = findViewById(R.id.list_lay);

    buttonClicks = 0;

    // Banner to bottom of screen
    adContainerView = findViewById(R.id.ad_view_container);
    // Posting defers loadBanner until the container has been laid out, so getAdSize can read a
    // non-zero width.
    adContainerView.post(new Runnable() {
      @Override
      public void run() {
        loadBanner();
      }
    });

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // setBackground only exists from Jelly Bean on, so older levels use setBackgroundDrawable with
    // the same color.
    int sdk_level = Build.VERSION.SDK_INT;

    if (mDarkTheme) {
      if (sdk_level < Build.VERSION_CODES.JELLY_BEAN) {
        toolbar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimaryThemeDark));
      } else {
        toolbar.setBackground(getResources().getDrawable(R.color.colorPrimaryThemeDark));
      }
    } else {
      if (sdk_level < Build.VERSION_CODES.JELLY_BEAN) {
        toolbar.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
      } else {
        toolbar.setBackground(getResources().getDrawable(R.color.colorPrimary));
      }
    }

    // Drawer items with icons matching the theme

    if (mDarkTheme) {
      // Identifiers 1 to 8 are the values the drawer click switch dispatches on. The dark theme
      // uses the "_light" icon set.
      item1 = new PrimaryDrawerItem().withName(R.string.ico_search).withIcon(R.drawable.srch_light).withIdentifier(1);
      item2 = new PrimaryDrawerItem().withName(R.string.favs).withIcon(R.drawable.fav_light).withIdentifier(2);
      item3 = new PrimaryDrawerItem().withName(R.string.journal).withIcon(R.drawable.journal_light).withIdentifier(3);
      item4 = new PrimaryDrawerItem().withName(R.string.ico_rate).withIcon(R.drawable.rate_light).withIdentifier(4);
      item5 = new PrimaryDrawerItem().withName(R.string.share).withIcon(R.drawable.share_light).withIdentifier(5);
      item6 = new PrimaryDrawerItem().withName(R.string.anim).withIcon(R.drawable.stop_light).withIdentifier(6);
      item7 = new PrimaryDrawerItem().withName(R.string.privacy).withIcon(R.drawable.policy_light).withIdentifier(7);
      item8 = new PrimaryDrawerItem().withName(R.string.coffee).withIcon(R.drawable.ic_cup_light).withIdentifier(8);

    } else {
      item1 = new PrimaryDrawerItem().withName(R.string.ico_search).withIcon(R.drawable.srch_black).withIdentifier(1);
      item2 = new PrimaryDrawerItem().withName(R.string.favs).withIcon(R.drawable.fav_black).withIdentifier(2);
      item3 = new PrimaryDrawerItem().withName(R.string.journal).withIcon(R.drawable.journal_black).withIdentifier(3);
      item4 = new PrimaryDrawerItem().withName(R.string.ico_rate).withIcon(R.drawable.rate_black).withIdentifier(4);
      item5 = new PrimaryDrawerItem().withName(R.string.share).withIcon(R.drawable.share_black).withIdentifier(5);
      item6 = new PrimaryDrawerItem().withName(R.string.anim).withIcon(R.drawable.stop_black).withIdentifier(6);
      item7 = new PrimaryDrawerItem().withName(R.string.privacy).withIcon(R.drawable.policy_black).withIdentifier(7);
      item8 = new PrimaryDrawerItem().withName(R.string.coffee).withIcon(R.drawable.ic_cup).withIdentifier(8);
    }

    // Not selectable, so tapping the switch never marks it as the drawer's selected row. Its
    // checked state mirrors the stored theme flag.
    item9 = new SwitchDrawerItem().withName(R.string.day_night)
      .withChecked(mDarkTheme).withOnCheckedChangeListener(onCheckedChangeListener).withIdentifier(ID_TOGGLE).withSelectable(false);
    if (sharedPreferences.getBoolean("is_checked", false)) {
      item9.withChecked(true);
    }

    // The drawer is placed inside drawer_container, starts with no selected item (-1) and restores
    // the state saved in onSaveInstanceState.
    drawer = new DrawerBuilder(this).withRootView(R.id.drawer_container).withToolbar(toolbar)
      .withDisplayBelowStatusBar(false).withActionBarDrawerToggleAnimated(true)
      .addDrawerItems(item1, item2, item3, item4, item5, item6, item7, item8, item9)
      .withSelectedItem(-1).withSavedInstance(savedInstanceState)
      .withOnDrawerListener(new Drawer.OnDrawerListener() {
        @Override
        public void onDrawerSlide(View view, float v) {

        }

        @Override
        public void onDrawerOpened(View view) {
          // Hides the banner while the drawer is open. The null check covers a drawer opened
          // before loadBanner has run.
          if (adView != null) {
            adView.setVisibility(View.GONE);
          }
        }

        @Override
        public void onDrawerClosed(View view) {
          // Shows the banner again and resets the click counter so the next drawer tap is handled.
          adView.setVisibility(View.VISIBLE);
          buttonClicks = 0;
        }
      })
      .build();

    drawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
      @Override
      public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {

        // After a handled click the counter is 1. A click that finds 1 sets it to 0, and the
        // increment below brings it back to 1, so after one handled item later clicks do nothing
        // until onDrawerClosed or onResume sets it to 0.
        if (buttonClicks == 1) {
          buttonClicks = 0;
        } else {
          Intent intent;
          // The identifier comes from the library as a long and is cast to int. Identifiers with
          // no case, such as ID_TOGGLE, do nothing here.
          switch ((int) drawerItem.getIdentifier()) {
            case 1:
              intent = new Intent(MainActivity.this, EnListAll.class);
              intent.putExtra("str_radio", str_radio);
              startActivity(intent);
              break;
            case 2:
              // checkDB runs synchronously and sets isThere before the test below.
              checkDB();
              if (isThere > 0) {
                intent = new Intent(MainActivity.this, EnFav.class);
                intent.putExtra("str_radio", str_radio);
                startActivity(intent);
              } else {
                // The first argument becomes the dialog window's animation style. buildDialog
                // stores the new dialog in the field that the runnable reads.
                buildDialog(R.style.DialogThemeLeftLight, "No favorites yet");
                // After 2000 ms the runnable presses OK to close the dialog if it is still
                // showing. The dismiss listener removes the pending runnable, so closing by hand
                // first cancels it.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                  @Override
                  public void run() {
                    if (dialog.isShowing()) {
                      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                    }
                  }
                };

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                  }
                });
                handler.postDelayed(runnable, 2000); // 2000 = 2 seconds
              }
              break;
            case 3:
              intent = new Intent(MainActivity.this, JournalList.class);
              startActivity(intent);
              break;
            case 4:
              // The market scheme opens the store app. If no app handles it,
              // ActivityNotFoundException triggers the web store page instead. NO_HISTORY keeps
              // the store screen out of the back stack.
              Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
              Intent go_to_market = new Intent(Intent.ACTION_VIEW, uri);
              go_to_market.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
              try {
                startActivity(go_to_market);
              } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName())));
              }
              break;
            case 5:
              doShare();
              break;
            case 6:
              // Opens Animation dialog
              openAnimDialog();

              break;
            case 7:
              // Opens the privacy policy page in a browser.
              Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/" +
                      "privacy-policy.html"));
              startActivity(browserIntent);
              break;
            case 8:
              Intent coffee_intent = new Intent(MainActivity.this, BuyClass.class);
              MainActivity.this.startActivity(coffee_intent);
              break;
          }
        }
        buttonClicks++;
        // Returning false leaves the click unconsumed, so the drawer library still applies its
        // default handling.
        return false;
      }
    });

    // This array sets both the number of rows and the text drawn in each row's round icon.
    abc = getResources().getStringArray(R.array.dream);
    dataAdapter = new ArrayList<>(Arrays.asList(abc));

    listView = findViewById(R.id.listView);
    listView.setAdapter(new AbcAdapter(this));

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
        // Ignores clicks within a second of the last one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
          return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Each position 0 to 23 puts one extra whose key and value are the same string, and other
        // positions open nothing. The mapping depends on position alone, so reordering
        // R.array.dream changes which extra a row sends.
        if (position == 0) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("\u0410_en", "\u0410_en");
          startActivity(intent);
        }
        if (position == 1) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("B_en", "B_en");
          startActivity(intent);
        }
        if (position == 2) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("C_en", "C_en");
          startActivity(intent);
        }
        if (position == 3) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("D_en", "D_en");
          startActivity(intent);
        }
        if (position == 4) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("E_en", "E_en");
          startActivity(intent);
        }
        if (position == 5) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("F_en", "F_en");
          startActivity(intent);
        }
        if (position == 6) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("G_en", "G_en");
          startActivity(intent);
        }
        if (position == 7) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("H_en", "H_en");
          startActivity(intent);
        }
        if (position == 8) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("I_en", "I_en");
          startActivity(intent);
        }
        if (position == 9) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("J_en", "J_en");
          startActivity(intent);
        }
        if (position == 10) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("K_en", "K_en");
          startActivity(intent);
        }
        if (position == 11) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("L_en", "L_en");
          startActivity(intent);
        }
        if (position == 12) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("M_en", "M_en");
          startActivity(intent);
        }
        if (position == 13) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("N_en", "N_en");
          startActivity(intent);
        }
        if (position == 14) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("O_en", "O_en");
          startActivity(intent);
        }
        if (position == 15) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("P_en", "P_en");
          startActivity(intent);
        }
        if (position == 16) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("Q_en", "Q_en");
          startActivity(intent);
        }
        if (position == 17) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("R_en", "R_en");
          startActivity(intent);
        }
        if (position == 18) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("S_en", "S_en");
          startActivity(intent);
        }
        if (position == 19) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("T_en", "T_en");
          startActivity(intent);
        }
        if (position == 20) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("U_en", "U_en");
          startActivity(intent);
        }
        if (position == 21) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("V_en", "V_en");
          startActivity(intent);
        }
        if (position == 22) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("X_en", "X_en");
          startActivity(intent);
        }
        if (position == 23) {
          Intent intent = new Intent(MainActivity.this, EnList.class);
          intent.putExtra("Z_en", "Z_en");
          startActivity(intent);
        }
      }
    });
  }

  // List View adapter
  public class AbcAdapter extends BaseAdapter {

    /**
     * Activity used to get the layout inflater and to load row animations.
     */
    Activity context;

    public AbcAdapter(Activity context) {
      super();
      this.context = context;
    }

    @Override
    public int getCount() {
      // The list length always equals the size of dataAdapter, which is the length of
      // R.array.dream.
      return dataAdapter.size();
    }

    @Override
    public Object getItem(int i) {
      return dataAdapter.get(i);
    }

    @Override
    public long getItemId(int position) {
      // Row ids are simply their positions.
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      // Rereads the animation preference on every bind, so rows follow the stored value even
      // between resumes.
      restore_anim_state = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      str_radio = restore_anim_state.getString("state_anim", "no");

      AbcHolder abcholder;
      LayoutInflater inflate;

      // Builds a round icon that draws the whole item string as text. Background and text colors
      // depend on the theme.
      if (mDarkTheme) {
        int color = Color.parseColor("#DE808080");
        String letter = String.valueOf(getItem(position));
        drawable = TextDrawable.builder().beginConfig().textColor(getResources().getColor(R.color.white_overlayed)).endConfig().buildRound(letter, color);
      } else {
        int color = Color.parseColor("#546E7A");
        String letter = String.valueOf(getItem(position));
        drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).endConfig().buildRound(letter, color);
      }

      // Inflates only when there is no recycled view. A recycled view gets a new holder through
      // findViewById, and the stored tag is not read back here.
      if (view == null) {
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflate.inflate(R.layout.single_text_list, parent, false);
        abcholder = new AbcHolder(view);
        view.setTag(abcholder);
      } else {
        abcholder = new AbcHolder(view);
      }

      // When str_radio is null or empty, neither branch runs and the icon is left unchanged. The
      // "no" default keeps it non-empty when the preference is unset.
      if (str_radio != null && !str_radio.isEmpty()) {
        // Animates when selected
        if (str_radio.matches("yes")) {
          abcholder.image.setImageDrawable(drawable);
          abcholder.image.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
          abcholder.image_arrow.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
        } else {
          abcholder.image.setImageDrawable(drawable);
        }
      }
      return view;
    }

    /**
     * Keeps the row's letter icon view and arrow view found by id.
     */
    class AbcHolder {
      ImageView image;
      ImageView image_arrow;

      AbcHolder(View view) {
        image = view.findViewById(R.id.image_view);
        image_arrow = view.findViewById(R.id.imageView_list);
      }
    }
  }

  /**
   * Starts a fresh MainActivity and finishes this one, so onCreate runs again and applies the
   * theme now stored in preferences.
   */
  public void restartApp() {
    Intent i = new Intent(getApplicationContext(), MainActivity.class);
    startActivity(i);
    finish();
  }

  // Share the app
  public Intent doShare() {
    Intent share = new Intent(android.content.Intent.ACTION_SEND);
    share.setType("text/plain");
    share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
    share.putExtra(Intent.EXTRA_TEXT, "Check out Android App:\n\"Dream Interpretation\"" +
      "\nhttps://play.google.com/store/apps/details?id=com.example.dreaminterpretation");
    startActivity(Intent.createChooser(share, "Share via"));
    return share;
  }

  // Checks whether any favorites are saved
  public void checkDB() {
    db = new DatabaseHelper(getApplicationContext());

    try {
      sd = db.getWritableDatabase();
      cursor = sd.rawQuery("SELECT favo FROM favorites;", null);
      cursor.moveToFirst();
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          isThere = 1;
        } else {
          isThere = 0;
        }
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // initiating dialog
  private void buildDialog(int slide, String msg) {
    if (mDarkTheme) {
      builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.DialogThemeLeftDark));
    } else {
      builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.DialogThemeLeftLight));
    }
    builder.setTitle("");
    builder.setMessage(msg);
    builder.setNegativeButton("OK", null);
    dialog = builder.create();
    // The window animation is set after create and before show so that showing the dialog already
    // uses it.
    dialog.getWindow().getAttributes().windowAnimations = slide;
    dialog.show();
  }

  // Shows the animation dialog onClick
  private void openAnimDialog() {
    Intent anim_dialog = new Intent(MainActivity.this, RadioDialog.class);
    startActivity(anim_dialog);
  }

  // Saves the drawer state
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The drawer writes its state into the bundle, and withSavedInstance reads it back when the
    // activity is recreated.
    super.onSaveInstanceState(drawer.saveInstanceState(outState));
  }

  // Close drawer if open on back button press
  @Override
  public void onBackPressed() {
    // Back closes an open drawer first and only leaves the activity when the drawer is closed.
    if (drawer != null && drawer.isDrawerOpen()) {
      drawer.closeDrawer();
    } else {
      super.onBackPressed();
    }
  }

  // Load the banner
  private void loadBanner() {
    // Creates a new AdView on each call. removeAllViews clears the container before the new banner
    // is added. The ad unit id comes from a string resource.
    adView = new AdView(this);
    adView.setAdUnitId(getString(R.string.Id));
    adContainerView.removeAllViews();
    adContainerView.addView(adView);

    AdSize adSize = getAdSize();
    adView.setAdSize(adSize);

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    // INVISIBLE keeps the banner's space reserved while hiding it, and onAdLoaded makes it visible
    // once an ad arrives.
    adView.setVisibility(View.INVISIBLE); // Hides banner until loaded

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Works out the banner width in dp from the container width. For example, 1080 px at density
   * 2.75 gives 392.7, and the int cast truncates it to 392 before the adaptive size is requested
   * for the current orientation.
   */
  private AdSize getAdSize() {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = adContainerView.getWidth();

    // If the ad hasn't been laid out, default to the full screen width
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }

    int adWidth = (int) (adWidthPixels / density);

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }
}
