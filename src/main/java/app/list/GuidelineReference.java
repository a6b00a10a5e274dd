package app.list;

/**
 * Holds exactly one of three selection modes: page, index or offset. Each setter resets the other
 * two to -1 or 0f.
 */
public class GuidelineReference implements androidx.constraintlayout.core.state.helpers.Facade, androidx.constraintlayout.core.state.Reference {

    public final androidx.constraintlayout.core.state.State config;
    public int position;
    public Object itemKey;
    public androidx.constraintlayout.core.widgets.Guideline pageHolder;

    /**
     * -1 means unset. If config.convertDimension returns -1, that mode stays unset and apply()
     * falls through to the next one.
     */
    public int selectedPage = -1;
    public int selectedIndex = -1;
    public float selectedOffset = 0f;

    public GuidelineReference(androidx.constraintlayout.core.state.State config) {
        this.config = config;
    }

    @Override
    public androidx.constraintlayout.core.state.helpers.Facade getFacade() {
        return null;
    }

    @Override
    public androidx.constraintlayout.core.widgets.ConstraintWidget getConstraintWidget() {
        if (pageHolder == null) {
            pageHolder = new androidx.constraintlayout.core.widgets.Guideline();
        }
        return pageHolder;
    }

    /**
     * pageHolder must already be set by getConstraintWidget() or setConstraintWidget() before this
     * runs. Precedence is page, then index, then offset.
     */
    @Override
    public void apply() {
        pageHolder.setOrientation(position);

        if (selectedPage != -1) {
            pageHolder.setGuideBegin(selectedPage);
        } else if (selectedIndex != -1) {
            pageHolder.setGuideEnd(selectedIndex);
        } else {
            pageHolder.setGuidePercent(selectedOffset);
        }
    }

    @Override
    public void setConstraintWidget(androidx.constraintlayout.core.widgets.ConstraintWidget pageHolder) {
        // Any holder other than a Guideline is dropped to null.
        this.pageHolder = pageHolder instanceof androidx.constraintlayout.core.widgets.Guideline ? (androidx.constraintlayout.core.widgets.Guideline) pageHolder : null;
    }

    @Override
    public void setKey(Object itemKey) {
        this.itemKey = itemKey;
    }

    public GuidelineReference setKeyAtPage(Object key) {
        selectedPage = -1;
        selectedIndex = config.convertDimension(key);
        selectedOffset = 0f;
        return this;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public Object getKey() {
        return itemKey;
    }

    public GuidelineReference setOffsetOnly(float rowOffset) {
        selectedPage = -1;
        selectedIndex = -1;
        selectedOffset = rowOffset;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GuidelineReference setKeyOnly(Object key) {
        selectedPage = config.convertDimension(key);
        selectedIndex = -1;
        selectedOffset = 0f;
        return this;
    }
}
