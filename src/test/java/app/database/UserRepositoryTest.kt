/*
 * Checks UserRepository saves and reads on the app's database, and the contact search built on it.
 * A second save of a user with the same id merges into the stored row. ContactSearchSource pages
 * signed-up contacts by name prefix and leaves out the searching user. The database is cleared
 * after each test.
 */
package app.database

import androidx.test.core.app.ApplicationProvider
import app.calls2.UserRepository
import app.search.ContactSearchSource
import app.search.ContactSearchItem
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Users stored and read back through UserRepository, and found through the contact search. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    private val db = app.database
    private val repo = UserRepository(app, db)

    @After
    fun close() = app.clearDatabase()

    /**
     * Marks the user as signed up and in contacts, the state the contact search expects.
     */
    private fun contact(name: String, id: String, number: String) = User(name, id, number).also {
        it.linkId = id; it.signedUp = 1; it.hasInContact = 1
    }

    @Test
    fun partialSaveKeepsStoredKeysAndOwnerFlag() = runBlocking(Dispatchers.IO) {
        // The first save carries the owner flag, regId 7 and an identity key.
        repo.saveUser(contact("Ann", "u1", "4411").also { it.owner = true; it.regId = 7; it.identityPublicKey = "key" })
        val stored = repo.getUserByUserId("u1")!!
        // createdAt is filled in on save.
        assertTrue(stored.createdAt > 0)

        // A bare User with the same user id and number but none of the other fields set.
        repo.saveUser(User("Ann B", "u1", "4411"))
        val updated = repo.getUserByPhone("4411")!!
        // Found by phone, it is still the same row.
        assertEquals(stored.id, updated.id)
        assertEquals("Ann B", updated.name)
        // Fields that the partial save left unset keep their stored values.
        assertEquals(7, updated.regId)
        assertEquals("key", updated.identityPublicKey)
        assertEquals("u1", updated.linkId)
        assertTrue(updated.owner)
        // createdAt is not reset by the second save.
        assertEquals(stored.createdAt, updated.createdAt)
    }

    @Test
    fun ownerIsReadOnTheMainThread() {
        runBlocking(Dispatchers.IO) { repo.saveUser(contact("Ann", "u1", "4411").also { it.owner = true }) }
        // Called outside runBlocking, so the read happens on the test's main thread.
        assertEquals("u1", repo.getCurrentUser().userId)
    }

    @Test
    fun contactSearchMatchesNamePrefixesButNotTheOwner() = runBlocking(Dispatchers.IO) {
        repo.saveUser(contact("Anna Smith", "u1", "4411"))
        repo.saveUser(contact("Annette Owner", "u2", "4412"))
        repo.saveUser(contact("Bob", "u3", "4413"))
        repo.saveUser(contact("Anna Gone", "u4", "4414").also { it.hasInContact = 0 })
        // u2 is the searching user and is left out.
        val source = ContactSearchSource("u2", repo)

        // 'ann' matches Anna Smith by prefix; Annette is the searcher, Anna Gone is not in
        // contacts, and Bob does not match.
        val found = source.loadPage("ann", 0, 10).map { (it as ContactSearchItem).user.name }
        assertEquals(listOf("Anna Smith"), found)
        // An empty query lists every contact except the searcher.
        assertEquals(listOf("Anna Smith", "Bob"), source.loadPage("", 0, 10).map { (it as ContactSearchItem).user.name })
        // Offset 1 skips Anna Smith.
        assertEquals(listOf("Bob"), source.loadPage("", 1, 10).map { (it as ContactSearchItem).user.name })
    }
}
