package app.list;

/**
 * Holds exactly one of three guide positions: start margin, end margin or percent. Each setter
 * resets the other two to -1 or 0f.
 */
public class GuidelineReference implements androidx.constraintlayout.core.state.helpers.Facade, androidx.constraintlayout.core.state.Reference {

    public final androidx.constraintlayout.core.state.State state;
    public int orientation;
    public Object key;
    public androidx.constraintlayout.core.widgets.Guideline guideline;

    /**
     * -1 means unset. If state.convertDimension returns -1, that mode stays unset and apply()
     * falls through to the next one.
     */
    public int start = -1;
    public int end = -1;
    public float percent = 0f;

    public GuidelineReference(androidx.constraintlayout.core.state.State state) {
        this.state = state;
    }

    @Override
    public androidx.constraintlayout.core.state.helpers.Facade getFacade() {
        return null;
    }

    @Override
    public androidx.constraintlayout.core.widgets.ConstraintWidget getConstraintWidget() {
        if (guideline == null) {
            guideline = new androidx.constraintlayout.core.widgets.Guideline();
        }
        return guideline;
    }

    /**
     * guideline must already be set by getConstraintWidget() or setConstraintWidget() before this
     * runs. Precedence is start, then end, then percent.
     */
    @Override
    public void apply() {
        guideline.setOrientation(orientation);

        if (start != -1) {
            guideline.setGuideBegin(start);
        } else if (end != -1) {
            guideline.setGuideEnd(end);
        } else {
            guideline.setGuidePercent(percent);
        }
    }

    @Override
    public void setConstraintWidget(androidx.constraintlayout.core.widgets.ConstraintWidget guideline) {
        // Any widget other than a Guideline is dropped to null.
        this.guideline = guideline instanceof androidx.constraintlayout.core.widgets.Guideline ? (androidx.constraintlayout.core.widgets.Guideline) guideline : null;
    }

    @Override
    public void setKey(Object key) {
        this.key = key;
    }

    public GuidelineReference end(Object margin) {
        start = -1;
        end = state.convertDimension(margin);
        percent = 0f;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public Object getKey() {
        return key;
    }

    public GuidelineReference percent(float fraction) {
        start = -1;
        end = -1;
        percent = fraction;
        return this;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public GuidelineReference start(Object margin) {
        start = state.convertDimension(margin);
        end = -1;
        percent = 0f;
        return this;
    }
}
