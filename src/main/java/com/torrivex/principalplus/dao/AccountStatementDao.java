/*
 * Room access for account statements and their child tables. A statement owns its remaining items
 * and payment items through accountStatementId. Next payment items hang off a remaining item
 * through remainingItemId. The remaining-item insert returns the new row id, so a caller can
 * insert a remaining item first and then attach its next payments. deleteRemainingItems removes
 * only the remaining_item rows. Next payment rows are cleared only as a whole by
 * deleteNextPaymentItems.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.AccountStatement;
import com.torrivex.principalplus.models.NextPaymentItem;
import com.torrivex.principalplus.models.PaymentItem;
import com.torrivex.principalplus.models.RemainingItem;

import java.util.List;

/**
 * Account statements with their remaining items (fees), the next payments of those, and their
 * payment items (projects).
 */
@Dao
public interface AccountStatementDao {

    @Query("SELECT * FROM account_statement")
    List<AccountStatement> getAccountStatements();

    @Query("SELECT * FROM account_statement WHERE communityId = :communityId")
    List<AccountStatement> getAccountStatementsByCommunity(long communityId);

    @Query("SELECT * FROM account_statement WHERE childId = :childId")
    List<AccountStatement> getAccountStatementsByChild(long childId);

    @Query("SELECT * FROM account_statement WHERE id = :id")
    AccountStatement getAccountStatementById(long id);

    /**
     * Default ABORT strategy: an existing id makes this throw, so known statements go through
     * update.
     */
    @Insert
    void insert(AccountStatement accountStatement);

    @Update
    void update(AccountStatement accountStatement);

    /**
     * Deletes every statement whose id is not in ids; it does not touch its remaining or payment
     * item rows.
     */
    @Query("DELETE FROM account_statement WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("SELECT * FROM remaining_item WHERE accountStatementId = :accountStatementId")
    List<RemainingItem> getRemainingItems(long accountStatementId);

    /**
     * Returns the SQLite row id of the new row, which callers can store as remainingItemId on its
     * next payment items.
     */
    @Insert
    long insert(RemainingItem remainingItem);

    @Query("DELETE FROM remaining_item WHERE accountStatementId = :accountStatementId")
    void deleteRemainingItems(long accountStatementId);

    @Query("SELECT * FROM next_payment_item WHERE remainingItemId = :remainingItemId")
    List<NextPaymentItem> getNextPaymentItems(long remainingItemId);

    /**
     * REPLACE overwrites a next payment that shares a primary key with an existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNextPaymentItems(NextPaymentItem nextPaymentItem);

    /**
     * Clears next payments for every statement at once, not only for one remaining item.
     */
    @Query("DELETE FROM next_payment_item")
    void deleteNextPaymentItems();

    @Query("SELECT * FROM payment_item WHERE accountStatementId = :accountStatementId")
    List<PaymentItem> getPaymentItems(long accountStatementId);

    /**
     * REPLACE lets a re-synced list of projects overwrite rows with the same primary keys.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllPaymentItems(List<PaymentItem> paymentItems);

    @Query("DELETE FROM payment_item WHERE accountStatementId = :accountStatementId")
    void deletePaymentItems(long accountStatementId);

    @Query("DELETE FROM account_statement")
    void deleteAccountStatements();

    /**
     * Removes the payment items of all statements, unlike deletePaymentItems, which limits the
     * delete to one statement.
     */
    @Query("DELETE FROM payment_item")
    void deleteProjects();

    @Query("SELECT COUNT(*) FROM account_statement WHERE isNew = 1")
    int countIsNew();

    @Query("SELECT COUNT(*) FROM account_statement WHERE isNew = 1 AND childId = :childId")
    int countIsNewByChild(long childId);

    /**
     * Takes child ids, not a community id, so the caller resolves the community's children first.
     */
    @Query("SELECT COUNT(*) FROM account_statement WHERE isNew = 1 AND childId IN (:childIds)")
    int countIsNewByCommunity(List<Long> childIds);
}
