package app.service;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;
import java.util.Set;

/**
 * Works on API 28 and newer only, where ServiceInfo has per-locale names. Older releases always
 * get null.
 */
public final class ServiceInfoHelper {

    /**
     * Get the descriptive name of this service for the current locale.
     *
     * @return The name of this service or {@code null} if it is unknown.
     */
    @Nullable
    public static CharSequence getServiceName(@NonNull Context context, @NonNull ServiceInfo info) {
        // Below API 28 this returns null, the same value callers get when the service has no name
        // for the user's locales.
        if (Build.VERSION.SDK_INT >= 28) {
            return NamedContentNames.getNameForLocale(context, info);
        } else {
            return null;
        }
    }

    @RequiresApi(28)
    public static class NamedContentNames {
        public static CharSequence getNameForLocale(Context context, ServiceInfo info) {
            Set<Locale> namedContentLocales = info.getNamedContentLocales();
            // If the service has no named locales, there is nothing to match.
            if (namedContentLocales.isEmpty()) {
                return null;
            }
            String[] contentLocales = new String[namedContentLocales.size()];
            int i = 0;
            for (Locale l : info.getNamedContentLocales()) {
                // getFirstMatch takes language tags, so each Locale is turned into one. For
                // example, Locale.US becomes "en-US".
                contentLocales[i] = l.toLanguageTag();
                i++;
            }

            // Pick the first of the user's locales for which the service has a name
            LocaleList userLocales = context.getResources().getConfiguration().getLocales();
            Locale bestLocale = userLocales.getFirstMatch(contentLocales);

            // If no locale matched, the result is null, just as when nothing is available.
            return (bestLocale != null && namedContentLocales.contains(bestLocale))
                    ? info.getNameForLocale(bestLocale) : null;
        }
    }
}
