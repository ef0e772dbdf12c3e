/*
 * Room access to subscription_plan: plans read in the order of their ordering column, a bulk
 * insert that replaces existing rows, and two methods that each delete every row. A refresh is
 * therefore a delete followed by insertAll.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torrivex.principalplus.models.SubscriptionPlan;

import java.util.List;

@Dao
public interface SubscriptionDao {

    @Query("SELECT * FROM subscription_plan ORDER BY ordering")
    List<SubscriptionPlan> getSubscriptionPlans();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SubscriptionPlan> subscriptionPlans);

    @Query("DELETE FROM subscription_plan")
    void deleteAll();

    @Query("DELETE FROM subscription_plan")
    void nukeTable();
}
