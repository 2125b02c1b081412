package uk.co.deanwild.materialshowcaseview;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.IShowcaseListener of MaterialShowcaseView (not
 * served here).
 */
public interface IShowcaseListener {

    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
