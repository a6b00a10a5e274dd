package app.chat

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.auth.BackupStore
import app.auth.PreferenceStorage
import com.selmetro.signalmessenger.application.MyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

open class BaseFragment : Fragment() {

  protected val logTag = "BaseActivity"

  protected val ioScope = CoroutineScope(Dispatchers.Main)
  protected val mainScope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy because requireActivity() throws until the fragment is attached; the first access must
   * come after attachment.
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
}
