/*
 * Value object describing a fragment to show: its class, its tag, a container id and two
 * back-stack flags. The constructor fixes the container id at 0 and both flags at false. No method
 * in this class changes them, so every instance reports those defaults. toString lists all five
 * values in one line for logging.
 */
package com.symerex.client.app.android;

public final class FragmentSpec {
    private Class fragmentClass;
    private String fragmentTag;

    private int containerId;
    private boolean addToBackStack;
    private boolean resetBackStack;

    public FragmentSpec(Class clazz, String tag) {
        fragmentClass = clazz;
        fragmentTag = tag;

        containerId = 0;
        addToBackStack = false;
        resetBackStack = false;
    }

    public final Class getFragmentClass() {
        return fragmentClass;
    }

    public final String getFragmentTag() {
        return fragmentTag;
    }

    public final int getContainerId() {
        return containerId;
    }

    public final boolean isAddToBackStack() {
        return addToBackStack;
    }

    public final boolean isResetBackStack() {
        return resetBackStack;
    }

    @Override
    public final String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("fragmentClass=" + fragmentClass);

        sb.append(", fragmentTag=" + fragmentTag);

        sb.append(", containerId=" + containerId);

        sb.append(", addToBackStack=" + addToBackStack);

        sb.append(", isResetBackStack=" + resetBackStack);

        return sb.toString();
    }
}
