package org.obretra.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;

public class FragmentHelper {

    public static FragmentHelper newInstance() {
        return new FragmentHelper();
    }

    /**
     * This api is used to replace the fragment in the view...
     */
    public void replaceFragment(FragmentManager fragmentMgr, Fragment currentFragment, Boolean addToBackStack, int containerId) {
        setAnimation(currentFragment);
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        // The fragment's simple class name serves as both tag and back-stack name. Two fragments
        // of one class therefore share a tag.
        transaction.replace(containerId, currentFragment, currentFragment.getClass().getSimpleName());
        // addToBackStack is a Boolean, so passing null throws when it is unboxed.
        if (addToBackStack) {
            transaction.addToBackStack(currentFragment.getClass().getSimpleName());
        }
        // commit() schedules the transaction on the main thread; it is not applied immediately.
        transaction.commit();
    }

    /**
     * This api is used to add the fragment in the view container...
     */
    public void addFragment(FragmentManager fragmentMgr, Fragment currentFragment, Boolean addToBackStack, int containerId) {
        setAnimation(currentFragment);
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        transaction.add(containerId, currentFragment, currentFragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(currentFragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    /**
     * This Api is used to set the fade In and Fade Out Animation on fragments
     */
    public void setAnimation(Fragment currentFragment) {
        long durationUnit = 100L;
        long delayGap = 10L;
        // This is used for fade Out the previous Fragment..
        Fade exitFade = new Fade();
        // Both transitions are set on the incoming fragment, so this exit fade plays when that
        // fragment later leaves.
        exitFade.setDuration(durationUnit);
        currentFragment.setExitTransition(exitFade);

        // This is used for Fade In the New Fragment..
        Fade enterFade = new Fade();
        // Enter waits 10 + 100 = 110 ms, so it starts 10 ms after a 100 ms exit fade ends.
        enterFade.setStartDelay(delayGap + durationUnit);
        enterFade.setDuration(durationUnit);
        currentFragment.setEnterTransition(enterFade);
    }
}
