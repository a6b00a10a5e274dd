/*
 * Gives fragments an IO-dispatcher coroutine scope, a main-thread scope and lazy access to two
 * stores held by the application object. Both scopes are cancelled in onDestroy, so work launched
 * in them stops with the fragment.
 */
package app.chat

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.auth.BackupStore
import app.auth.PreferenceStorage
import com.selmetro.signalmessenger.application.MyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

open class BaseFragment : Fragment() {

  protected val logTag = "BaseActivity"

  protected val ioScope = CoroutineScope(Dispatchers.IO)
  protected val mainScope = CoroutineScope(Dispatchers.Main)

  /**
   * Resolved on first read, which needs the fragment attached to an activity because
   * requireActivity throws otherwise.
   */
  private val dataDependencies: Lazy<BackupStore> = lazy {
    (requireActivity().application as MyApp).fcmStorage
  }

  protected val dataComponent: BackupStore get() = dataDependencies.value

  private val mainDependencies: Lazy<PreferenceStorage> = lazy {
    (requireActivity().application as MyApp).persistenceStorage
  }

  protected val mainComponent: PreferenceStorage get() = mainDependencies.value

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    ioScope.cancel()
    mainScope.cancel()
    super.onDestroy()
  }
}
