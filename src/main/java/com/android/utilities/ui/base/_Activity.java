/*
 * Base activity that sets up its screen, tracks internet availability and swaps fragments for its
 * subclasses. onCreate calls setContent and then initializeUi. A network receiver is registered in
 * onResume and unregistered in onPause, so it exists only while the activity is in the foreground.
 * Availability callbacks are passed on to every non-null fragment held by the support fragment
 * manager. When the UI is hidden under memory pressure, releseUi is called.
 */
package com.android.utilities.ui.base;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.utilities.R;
import com.android.utilities.broadcastreveivers.InternetAvailablityReceiver;

import java.util.List;

public abstract class _Activity extends FragmentActivity implements InternetAvailablityReceiver.InternetAlertReceiver {


    public static final int ADD_FRAGMENT = 0;
    public static final int REPLACE_FRAGMENT = 1;

    private InternetAvailablityReceiver.AppInternetReceiver internetReceiver;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // setContent always runs before initializeUi, so subclasses can rely on that order.
        setContent();

        initializeUi();
    }

    @Override
    protected void onPause( ) {

        // This undoes the registration made in onResume, and clearing the field drops the old
        // receiver because each resume builds a new one.
        unregisterReceiver( internetReceiver );
        internetReceiver = null;
        super.onPause( );

    }

    @Override
    protected void onResume( ) {

        super.onResume( );

        // A new receiver, given this activity, is created on every resume so that it pairs with
        // the unregister in onPause.
        internetReceiver = new InternetAvailablityReceiver.AppInternetReceiver( this );

        InternetAvailablityReceiver.InternetAvailablilityFilter filter = new InternetAvailablityReceiver.InternetAvailablilityFilter( );

        registerReceiver( internetReceiver, filter );
    }

    /**
     * action will be perform in a <a>_fragment</a> classes
     *
     * @see _Fragment
     */

    @Override
    public void onInternetUnavailable( ) {

        notifyFragmentsForInternet( false );

    }

    @Override
    public void onInternetAvaialble( ) {


        notifyFragmentsForInternet( true );

    }

    /**
     * When the flag is true each fragment gets onInternetAvaialble, and when it is false each gets
     * onInternetUnavailable. A null list or null entries are skipped. Every non-null fragment in
     * the manager must implement InternetAlertReceiver, or the cast throws ClassCastException.
     */
    private void notifyFragmentsForInternet( boolean internetAvailablilityStatus ) {
        List<Fragment> fragments = getSupportFragmentManager( ).getFragments( );

        if ( fragments != null ) {
            for ( Fragment fragment : fragments ) {
                if ( internetAvailablilityStatus && fragment != null ) {

                    ( (InternetAvailablityReceiver.InternetAlertReceiver) fragment ).onInternetAvaialble( );

                } else if ( fragment != null ) {

                    ( (InternetAvailablityReceiver.InternetAlertReceiver) fragment ).onInternetUnavailable( );

                }
            }
        }
    }

    /**
     * adds or replaces a fragment on the container layout of activity
     *
     * @param type            ADD_FRAGMENT or REPLACE_FRAGMENT
     * @param fragment
     * @param containerViewId
     * @param addToBackStack  when replacing, adds the transaction to the back stack
     */
    public void fragmentTransaction( int type, Fragment fragment, int containerViewId, boolean addToBackStack ) {
        FragmentManager manager = getSupportFragmentManager( );
        FragmentTransaction transaction = manager.beginTransaction( );

        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
        transaction.setCustomAnimations( R.anim.pull_in_from_left, R.anim.swipe_out_to_left, R.anim.swipe_in_from_left,
                R.anim.push_out_to_left );

        switch ( type ) {
            case REPLACE_FRAGMENT:
                transaction.replace( containerViewId, fragment );
                // Only a replace goes on the back stack, and only when addToBackStack is true; an
                // add never does.
                if ( addToBackStack )
                    transaction.addToBackStack( null );
                break;
            case ADD_FRAGMENT:
                transaction.add( containerViewId, fragment );
                break;
            // Any other type value adds and replaces nothing, but commit still runs on the empty
            // transaction.
            default:
                break;
        }

        transaction.commit( );
    }

    @Override
    public void onTrimMemory( int level ) {

        // Only TRIM_MEMORY_UI_HIDDEN triggers releseUi, and all other trim levels are ignored.
        if ( level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ) {

            releseUi();

        }
    }

    /**
     * Subclass hooks: setContent and initializeUi run once from onCreate, and releseUi runs when
     * the UI is hidden.
     */
    protected abstract void setContent( );

    protected abstract void initializeUi( );

    protected abstract void releseUi( );
}
