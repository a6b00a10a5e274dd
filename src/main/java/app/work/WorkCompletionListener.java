/*
 * Callback that receives the generational id of finished work and whether to reschedule it.
 */
package app.work;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface WorkCompletionListener {
  void onWorkCompleted(@NonNull androidx.work.impl.model.WorkGenerationalId spec, boolean reschedule);
}
