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
    @org.jetbrains.annotations.NotNull
    List<AppBlockProvider> getAllApps(@org.jetbrains.annotations.NotNull Context context);

    /**
     * Takes a list of Uris and still yields a single provider, or none.
     */
    @org.jetbrains.annotations.Nullable
    AppBlockProvider findAppForUris(@org.jetbrains.annotations.NotNull Context _context, @org.jetbrains.annotations.NotNull List<? extends Uri> _uris);

    /** Finds the [AppBlockProvider] for a Uri. */
    @org.jetbrains.annotations.Nullable
    AppBlockProvider findAppForUri(@org.jetbrains.annotations.NotNull Context _context, @org.jetbrains.annotations.NotNull Uri _uri);

    /** Finds an app that can handle a specific [ContentType]. */
    @org.jetbrains.annotations.Nullable
    AppBlockProvider findAppForContentType(@org.jetbrains.annotations.NotNull Context _context, @org.jetbrains.annotations.NotNull ContentType _contentType);

    /** Finds an app by its name. */
    @org.jetbrains.annotations.Nullable
    AppBlockProvider findAppByName(@org.jetbrains.annotations.NotNull Context _context, @org.jetbrains.annotations.NotNull String _name);

    /** Registers a new app. */
    <T extends AppBlockProvider> void registerApp(
        @org.jetbrains.annotations.NotNull KClass<T> appClass,
        @org.jetbrains.annotations.NotNull ContentType contentType,
        boolean supportsLongPress,
        @org.jetbrains.annotations.Nullable String appAuthority,
        @org.jetbrains.annotations.NotNull List<String> connectedSchemes
    );
}
