package com.garmevan.realPlay.activity.devicefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pager fragments: onFragmentVisibleChange(true) is called when the page is shown with
 * its view in place, and onFragmentVisibleChange(false) when it is hidden or its view goes.
 */
public abstract class BaseFragment extends Fragment {

    private boolean isFragmentVisible;

    public BaseFragment() {
        super();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the pager only records the hint; onViewCreated reports it.
        if (getView() != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        changeVisible(false);
        super.onDestroyView();
    }

    private void changeVisible(boolean isVisible) {
        if (isFragmentVisible != isVisible) {
            isFragmentVisible = isVisible;
            onFragmentVisibleChange(isVisible);
        }
    }

    protected abstract void onFragmentVisibleChange(boolean isVisible);
}
