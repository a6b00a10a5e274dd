package app.list;

/**
 * Holds exactly one of three selection modes: page, index or offset. Each setter resets the other
 * two to -1 or 0f.
 */
public class ListItemBuilder implements l0.e_2, k0.e_2 {

    public final k0.h_2 config;
    public int position;
    public Object itemKey;
    public m0.h_2 pageHolder;

    /**
     * -1 means unset. If config.f returns -1, that mode stays unset and b() falls through to the
     * next one.
     */
    public int selectedPage = -1;
    public int selectedIndex = -1;
    public float selectedOffset = 0f;

    public ListItemBuilder(k0.h_2 config) {
        this.config = config;
    }

    @Override
    public l0.e_2 e() {
        return null;
    }

    @Override
    public m0.e_2 a() {
        if (pageHolder == null) {
            pageHolder = new m0.h_2();
        }
        return pageHolder;
    }

    /**
     * pageHolder must already be set by a() or c() before this runs. Precedence is page, then
     * index, then offset.
     */
    @Override
    public void b() {
        pageHolder.B2(position);

        if (selectedPage != -1) {
            pageHolder.w2(selectedPage);
        } else if (selectedIndex != -1) {
            pageHolder.x2(selectedIndex);
        } else {
            pageHolder.y2(selectedOffset);
        }
    }

    @Override
    public void c(m0.e_2 pageHolder) {
        // Any holder other than m0.h_2 is dropped to null.
        this.pageHolder = pageHolder instanceof m0.h_2 ? (m0.h_2) pageHolder : null;
    }

    @Override
    public void d(Object itemKey) {
        this.itemKey = itemKey;
    }

    public ListItemBuilder setKeyAtPage(Object key) {
        selectedPage = -1;
        selectedIndex = config.f(key);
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

    public ListItemBuilder setOffsetOnly(float rowOffset) {
        selectedPage = -1;
        selectedIndex = -1;
        selectedOffset = rowOffset;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ListItemBuilder setKeyOnly(Object key) {
        selectedPage = config.f(key);
        selectedIndex = -1;
        selectedOffset = 0f;
        return this;
    }
}
