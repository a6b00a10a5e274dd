package com.selmetro.signalmessenger.ui.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.calls2.UserRepository

@HiltViewModel
open class UserViewModel @Inject
constructor(application: Application) : BaseAndroidViewModel(application) {

  // Built on first use, but userLiveData below reads it during construction, so it exists as soon
  // as the view model does. The application must be a MyApp.
  val service by lazy { UserRepository(application, (application as MyApp).database) }

  lateinit var currentUser: User

  /**
   * Current user as observed from the repository
   */

  val userLiveData: LiveData<User> = service.observeOwnerUser()

  /**
   * Take a User object and save it through the repository
   */
  fun saveUser(user: User) {
    // The save runs on the IO scope, so this returns before the write finishes.
    ioCoroutineScope.launch {
      service.saveUser(user)
    }
  }

}
