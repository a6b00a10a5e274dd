package app.chat.actions;

import android.content.Context;
import android.net.Uri;

import com.selmetro.signalmessenger.ui.framework.models.ContentType;

import java.util.List;

import kotlin.reflect.KClass;

/**
 * Lookups by Uri, content type or name each return at most one provider. registerApp takes a
 * Kotlin KClass bound to AppBlockProvider, not an instance, along with its content type and
 * schemes.
 */
public interface AppProvider {
    /** Finds the list of all apps. */
    @vp0.l_2
    List<AppBlockProvider> getAllApps(@vp0.l_2 Context context);

    /**
     * Takes a list of Uris and still yields a single provider, or none.
     */
    @vp0.m_2
    AppBlockProvider findAppForUris(@vp0.l_2 Context _context, @vp0.l_2 List<? extends Uri> _uris);

    /** Finds the [AppBlockProvider] for a Uri. */
    @vp0.m_2
    AppBlockProvider findAppForUri(@vp0.l_2 Context _context, @vp0.l_2 Uri _uri);

    /** Finds an app that can handle a specific [ContentType]. */
    @vp0.m_2
    AppBlockProvider findAppForContentType(@vp0.l_2 Context _context, @vp0.l_2 ContentType _contentType);

    /** Finds an app by its name. */
    @vp0.m_2
    AppBlockProvider findAppByName(@vp0.l_2 Context _context, @vp0.l_2 String _name);

    /** Registers a new app. */
    <T extends AppBlockProvider> void registerApp(
        @vp0.l_2 KClass<T> appClass,
        @vp0.l_2 ContentType contentType,
        boolean supportsLongPress,
        @vp0.m_2 String appAuthority,
        @vp0.l_2 List<String> connectedSchemes
    );
}
