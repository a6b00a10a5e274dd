package app.chat

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.auth.PreferenceStorage
import com.selmetro.signalmessenger.application.MyApp
import gb0.k1_2
import gb0.t0_2

open class BaseFragment : Fragment() {

  protected val logTag = "BaseActivity"

  protected val ioScope = t0_2.a(k1_2.e())
  protected val mainScope = t0_2.a(k1_2.d)

  /**
   * Lazy because requireActivity() throws until the fragment is attached; the first access must
   * come after attachment.
   */
  private val dataDependencies: Lazy<PreferenceStorage> = lazy {
    (requireActivity().application as MyApp).fcmStorage
  }

  protected val dataComponent: PreferenceStorage get() = dataDependencies.value

  private val mainDependencies: Lazy<PreferenceStorage> = lazy {
    (requireActivity().application as MyApp).persistenceStorage
  }

  protected val mainComponent: PreferenceStorage get() = mainDependencies.value

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }
}
