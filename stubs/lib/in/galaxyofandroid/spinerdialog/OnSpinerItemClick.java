// Stand-in for the spinner dialog library in.galaxyofandroid.spinerdialog: no registry here serves it.
package in.galaxyofandroid.spinerdialog;

/**
 * Told which item of a {@link SpinnerDialog} was tapped.
 */
public interface OnSpinerItemClick {

    /**
     * @param item     the tapped item
     * @param position its index in the full list given to the dialog, whatever the search shows
     */
    void onClick(String item, int position);
}
