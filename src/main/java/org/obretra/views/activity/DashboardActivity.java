/*
 * Hosts the main screen: one container whose fragment starts as the intro screen and is swapped
 * for a web page fragment for the FAQ, about and contact pages, each pushed onto the back stack.
 * The page callbacks record the chosen page in pageIs before replacing the fragment.
 * onBackStackChanged then reads the fragment now in the container together with pageIs to restore
 * the toolbar title, and shows the up arrow only while the stack holds entries. Up pops one page
 * or finishes the activity, and logout clears stored preferences and starts the login screen in a
 * fresh task.
 */
package org.obretra.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import nbit.com.networkreauest.util.IResponseListener;

import org.obretra.R;
import org.obretra.application.FirodiaApplication;
import org.obretra.common.FragmentHelper;
import org.obretra.views.fragments.IntroFragment;
import org.obretra.views.fragments.WebViewFragment;

public class DashboardActivity extends AppCompatActivity implements IResponseListener,WebViewFragment.OnFragmentInteractionListener,FragmentManager.OnBackStackChangedListener, IntroFragment.OnFragmentInteractionListener {
  private static final String TAG = DashboardActivity.class.getSimpleName();
  private Toolbar toolbar;
  private TextView tvTbTitle;
  private FragmentManager frgManager;
  /**
   * Title string of the last web page opened; it stays null until a page callback runs.
   */
  private String pageIs;
  private Fragment mFragment;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dashboard);
    toolbar = findViewById(R.id.toolbar);
    tvTbTitle = findViewById(R.id.tb_text);
    setSupportActionBar(toolbar);
    frgManager = getSupportFragmentManager();
    frgManager.addOnBackStackChangedListener(this);
    mFragment = IntroFragment.newInstance();
    // The intro is not put on the back stack, so an entry count of zero means the intro is what is
    // showing.
    replaceFragment(mFragment, false);
    frgManager.addOnBackStackChangedListener(this);
    tvTbTitle.setText(getString(R.string.txt_quiz));
  }

  private void replaceFragment(Fragment fragment, Boolean addToBackStack) {
    FragmentHelper.newInstance().replaceFragment(frgManager, fragment, addToBackStack, R.id.rl_container);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.dashboard, menu);
    return true;
  }

  private void syncDrawerToggleState() {
    if (frgManager.getBackStackEntryCount() >= 1) {
      toolbar.setVisibility(View.VISIBLE);
      if(getSupportActionBar() != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
    } else {
      if(getSupportActionBar() != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_logout) {
      userLogout();
    } else if (item.getItemId() == android.R.id.home) {
      // With one or more entries, up returns to the previous fragment (for example from FAQ back
      // to the intro); with none it closes the activity.
      if (frgManager.getBackStackEntryCount() >= 1) {
        frgManager.popBackStack();
      } else {
        finish();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private void userLogout() {
    FirodiaApplication.clearPreference();
    Intent loginIntent = new Intent(this, LoginActivity.class);
    // Combining these flags clears the whole task, this activity included, so pressing back on the
    // login screen cannot return here.
    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(loginIntent);
  }

  @Override
  public void networkResponse(Object response) {

  }

  @Override
  public void onBackStackChanged() {
    Log.i(TAG, "inside onBackStackChanged ");
    // The fragment is read from the container rather than taken from mFragment, which still holds
    // the last fragment created even after a pop.
    Fragment currentFragment = frgManager.findFragmentById(R.id.rl_container);
    if (currentFragment instanceof IntroFragment) {
      manageToolbar(getString(R.string.txt_quiz), true);
    } else if (currentFragment instanceof WebViewFragment) {
      // If no web page was ever opened, the title is left unchanged.
      if (TextUtils.isEmpty(pageIs)) return;
      if (pageIs.equalsIgnoreCase(getString(R.string.menu_faq))) {
        // Html.fromHtml strips any markup in the string resource, so the toolbar shows plain text.
        manageToolbar(Html.fromHtml(getString(R.string.menu_faq)).toString(), true);
      } else if(pageIs.equalsIgnoreCase(getString(R.string.menu_contact_us))){
        manageToolbar(Html.fromHtml(getString(R.string.menu_contact_us)).toString(), true);
      }else {
        // Any pageIs that matches neither FAQ nor contact, in practice about us, gets the about us
        // title.
        manageToolbar(Html.fromHtml(getString(R.string.txt_about_us)).toString(), true);
      }
    }
    syncDrawerToggleState();
  }

  @Override
  public void onStartQuizClicked() {
    Intent intent = new Intent(this,QuizQuestionsActivity.class);
    startActivity(intent);
  }

  @Override
  public void onFaq() {
    mFragment = WebViewFragment.newInstance("http://portal.sample-host.example/faq.aspx");
    pageIs = getString(R.string.menu_faq);
    replaceFragment(mFragment, true);
    // The title is set right away here instead of waiting for the back stack callback.
    manageToolbar(Html.fromHtml(getString(R.string.menu_faq)).toString(), true);
  }

  @Override
  public void onAboutUsClicked() {
    mFragment = WebViewFragment.newInstance("http://portal.sample-host.example/about.aspx");
    pageIs = getString(R.string.txt_about_us);
    replaceFragment(mFragment, true);
    manageToolbar(Html.fromHtml(getString(R.string.txt_about_us)).toString(), true);
  }

  @Override
  public void onContactUsClicked() {
    mFragment = WebViewFragment.newInstance("http://portal.sample-host.example/contact.aspx");
    pageIs = getString(R.string.menu_contact_us);
    replaceFragment(mFragment, true);
    manageToolbar(Html.fromHtml(getString(R.string.menu_contact_us)).toString(), true);
  }

  private void manageToolbar(String str, boolean show) {
    Log.i(TAG, "manageToolbar");
    // Without an action bar, neither the title nor the visibility changes.
    if (getSupportActionBar() == null) return;
    if (show) {
      Log.i(TAG, "manageToolbar inside if");
      // An empty str keeps the current title while the bar is still shown.
      if (!TextUtils.isEmpty(str)) {
        tvTbTitle.setText(str);
      }
      getSupportActionBar().show();
    } else {
      Log.i(TAG, "manageToolbar inside else");
      getSupportActionBar().hide();
    }
  }
}
