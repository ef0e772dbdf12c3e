/*
 * Defines the app's single Room SQLite database at schema version 56. It lists every entity table
 * and exposes one abstract DAO accessor per data area, which Room implements through code
 * generation. getDatabase lazily builds one shared instance with double-checked locking and
 * returns that same object on every later call. When the database opens, Room compares the stored
 * version with 56 and runs the registered Migration objects in sequence, each altering tables with
 * raw SQL. When no chain of migrations links the stored version to 56,
 * fallbackToDestructiveMigration makes Room drop and recreate all tables, so cached rows are lost.
 */
package com.torrivex.principalplus.rooms;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torrivex.principalplus.dao.AbsenteeDao;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.dao.ArticleDao;
import com.torrivex.principalplus.dao.ChannelDao;
import com.torrivex.principalplus.dao.ChildDao;
import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.dao.CommunitySubscriptionDao;
import com.torrivex.principalplus.dao.ContactDao;
import com.torrivex.principalplus.dao.DisciplinaryDao;
import com.torrivex.principalplus.dao.EventChildDao;
import com.torrivex.principalplus.dao.EventDao;
import com.torrivex.principalplus.dao.FeedResponseDao;
import com.torrivex.principalplus.dao.HomeworkDao;
import com.torrivex.principalplus.dao.NoticeDao;
import com.torrivex.principalplus.dao.ResourceChildDao;
import com.torrivex.principalplus.dao.ResourceDao;
import com.torrivex.principalplus.dao.ResourceGroupDao;
import com.torrivex.principalplus.dao.ResultDao;
import com.torrivex.principalplus.dao.SubscriptionDao;
import com.torrivex.principalplus.dao.ViewerDao;
import com.torrivex.principalplus.models.Absentee;
import com.torrivex.principalplus.models.AbsenteeReason;
import com.torrivex.principalplus.models.AccountStatement;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.Channel;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.CommunitySubscription;
import com.torrivex.principalplus.models.Contact;
import com.torrivex.principalplus.models.Disciplinary;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.EventChild;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.models.HomeworkChild;
import com.torrivex.principalplus.models.HomeworkSubject;
import com.torrivex.principalplus.models.NextPaymentItem;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.models.PaymentItem;
import com.torrivex.principalplus.models.RemainingItem;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.models.ResourceChild;
import com.torrivex.principalplus.models.ResourceGroup;
import com.torrivex.principalplus.models.Result;
import com.torrivex.principalplus.models.SubscriptionPlan;
import com.torrivex.principalplus.models.Term;
import com.torrivex.principalplus.models.Viewer;
import com.torrivex.principalplus.utils.ArrayTypeAdapter;
import com.torrivex.principalplus.utils.DateTypeAdapter;

/**
 * The version here must equal the end version of the newest migration, 56. Raising it without
 * adding a migration that ends at the new number sends existing installs down the destructive
 * path. The two converter classes apply to every entity and DAO in this database. With
 * exportSchema false, no schema file is written at build time.
 */
@Database(entities = {Channel.class, Community.class, Child.class, Contact.class, Absentee.class,
        AbsenteeReason.class, Result.class, Term.class, Notice.class, Resource.class, ResourceGroup.class,
        ResourceChild.class, SubscriptionPlan.class, Viewer.class, Event.class, EventChild.class,
        Homework.class, HomeworkSubject.class, HomeworkChild.class, Disciplinary.class,
        AccountStatement.class, RemainingItem.class, NextPaymentItem.class, PaymentItem.class,
        CommunitySubscription.class, Article.class, FeedResponse.class}, version = 56, exportSchema = false)
@TypeConverters({DateTypeAdapter.class, ArrayTypeAdapter.class})
public abstract class d6RoomDatabase extends RoomDatabase {

    // Room generates each DAO implementation, so callers obtain them from the instance returned by
    // getDatabase rather than constructing them.
    public abstract ChannelDao channelDao();
    public abstract CommunityDao communityDao();
    public abstract ChildDao childDao();
    public abstract ContactDao contactDao();

    public abstract AbsenteeDao absenteeDao();
    public abstract ResultDao resultDao();
    public abstract NoticeDao noticeDao();
    public abstract ResourceDao resourceDao();
    public abstract ResourceGroupDao resourceGroupDao();
    public abstract ResourceChildDao resourceChildDao();
    public abstract SubscriptionDao subscriptionDao();
    public abstract ViewerDao viewerDao();
    public abstract EventDao eventDao();
    public abstract EventChildDao eventChildDao();
    public abstract HomeworkDao homeworkDao();
    public abstract DisciplinaryDao disciplinaryDao();
    public abstract AccountStatementDao accountStatementDao();
    public abstract CommunitySubscriptionDao communitySubscriptionDao();
    public abstract ArticleDao articleDao();
    public abstract FeedResponseDao feedResponseDao();

    // volatile makes a fully built instance visible to other threads as soon as it is assigned,
    // which the unlocked first check in getDatabase relies on.
    private static volatile d6RoomDatabase INSTANCE;

    // Returns the process-wide database. The first caller pays the cost of building it, and later
    // callers take the fast path without locking.
    public static d6RoomDatabase getDatabase(final Context context) {
        // Fast path: once set, INSTANCE is never reassigned here, so no lock is needed.
        if (INSTANCE == null) {
            synchronized (d6RoomDatabase.class) {
                // Rechecked inside the lock because another thread may have built the instance
                // while this one waited; without it, two database objects could be opened on the
                // same file.
                if (INSTANCE == null) {
                    // The application context is used so the singleton does not keep the caller's
                    // Activity or other short-lived context alive. Room picks a path by each
                    // migration's start and end versions, not by the order of these calls. For
                    // example, a version-45 file runs 45→46, then 46→47, and so on up to 52→53,
                    // then 53→56.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            d6RoomDatabase.class, "d6_connect_database")
                            .fallbackToDestructiveMigration()
                            .addMigrations(MIGRATION_32_33)
                            .addMigrations(MIGRATION_33_34)
                            .addMigrations(MIGRATION_34_36)
                            .addMigrations(MIGRATION_36_37)
                            .addMigrations(MIGRATION_37_38)
                            .addMigrations(MIGRATION_38_39)
                            .addMigrations(MIGRATION_39_40)
                            .addMigrations(MIGRATION_41_42)
                            .addMigrations(MIGRATION_42_43)
                            .addMigrations(MIGRATION_43_44)
                            .addMigrations(MIGRATION_44_45)
                            .addMigrations(MIGRATION_45_46)
                            .addMigrations(MIGRATION_46_47)
                            .addMigrations(MIGRATION_47_48)
                            .addMigrations(MIGRATION_48_49)
                            .addMigrations(MIGRATION_49_50)
                            .addMigrations(MIGRATION_50_51)
                            .addMigrations(MIGRATION_51_52)
                            .addMigrations(MIGRATION_52_53)
                            .addMigrations(MIGRATION_53_56)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // One step covers 53 to 56, and Room treats it as a single edge when it searches for a path.
    private static final Migration MIGRATION_53_56 = new Migration(53, 56) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite requires a default when a NOT NULL column is added to a table that may
            // already have rows. Existing communities get 1 here, while columns such as
            // mayUseRides start at 0.
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'showInCommunityFilters' INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_52_53 = new Migration(52, 53) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both columns are nullable with an explicit NULL default, so existing feed responses
            // hold no min or max.
            database.execSQL("ALTER TABLE 'feed_response' ADD COLUMN 'multichoiceMin' INTEGER DEFAULT NULL");
            database.execSQL("ALTER TABLE 'feed_response' ADD COLUMN 'multichoiceMax' INTEGER DEFAULT NULL");
        }
    };

    private static final Migration MIGRATION_51_52 = new Migration(51, 52) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing community rows read 0 for mayUseRides after the upgrade.
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'mayUseRides' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_50_51 = new Migration(50, 51) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Added as nullable TEXT with no default, so existing payment items hold NULL.
            database.execSQL("ALTER TABLE 'payment_item' ADD COLUMN 'paymentRecordType' TEXT");
        }
    };

    private static final Migration MIGRATION_49_50 = new Migration(49, 50) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both statements run in order inside the upgrade transaction that SQLiteOpenHelper
            // opens. If either throws, the migration fails and the stored version is not advanced.
            database.execSQL("ALTER TABLE 'account_statement' ADD COLUMN 'showAccountStatement' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'account_statement' ADD COLUMN 'showProjects' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_48_49 = new Migration(48, 49) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing communities get 0 for sharingEnabled.
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'sharingEnabled' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_47_48 = new Migration(47, 48) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Nullable with no default, so existing communities hold NULL for countryCode.
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'countryCode' TEXT");
        }
    };

    private static final Migration MIGRATION_46_47 = new Migration(46, 47) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The same flag is added to four content tables. Each ALTER must name a table that
            // already exists at version 46; for article, that holds because MIGRATION_44_45
            // created it.
            database.execSQL("ALTER TABLE 'notice' ADD COLUMN 'allowSharing' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'article' ADD COLUMN 'allowSharing' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'event' ADD COLUMN 'allowSharing' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'resource' ADD COLUMN 'allowSharing' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_45_46 = new Migration(45, 46) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing notices get 0 for hasFeedResponses.
            database.execSQL("ALTER TABLE 'notice' ADD COLUMN 'hasFeedResponses' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_44_45 = new Migration(44, 45) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates the article table with the column names, types and nullability that Room
            // expects for its entity. Room checks the schema after migration and throws if any
            // column differs.
            database.execSQL("CREATE TABLE 'article' " +
                    "('id' INTEGER NOT NULL, " +
                    "'startDate' TEXT, " +
                    "'endDate' TEXT, " +
                    "'cellTitle' TEXT, " +
                    "'cellSubtitle' TEXT, " +
                    "'cellAdyoKeyword' TEXT, " +
                    "'cellRightText' TEXT, " +
                    "'cellRightTextColor' TEXT, " +
                    "'cellLogoUrl' TEXT, " +
                    "'cellLeftImageUrl' TEXT, " +
                    "'contentText' TEXT, " +
                    "'contentAdyoKeyword' TEXT, " +
                    "'contentButtonTitle' TEXT, " +
                    "'contentButtonUrl' TEXT, " +
                    "'contentButtonColor' TEXT, " +
                    "'contentButtonTextColor' TEXT, " +
                    "'connectIds' TEXT, " +
                    "'isRead' INTEGER NOT NULL DEFAULT 0," +
                    " PRIMARY KEY('id'))");
            // Existing notices get -1 for paymentId and NULL for paymentType.
            database.execSQL("ALTER TABLE 'notice' ADD COLUMN 'paymentId'INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE 'notice' ADD COLUMN 'paymentType'TEXT");
        }
    };

    private static final Migration MIGRATION_43_44 = new Migration(43, 44) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Every plan already stored gets ordering 0.
            database.execSQL("ALTER TABLE 'subscription_plan' ADD COLUMN 'ordering'INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_42_43 = new Migration(42, 43) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Nullable TEXT, so existing notices hold NULL for amount.
            database.execSQL("ALTER TABLE 'notice' ADD COLUMN 'amount' TEXT");
        }
    };

    private static final Migration MIGRATION_41_42 = new Migration(41, 42) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // -1 fills the three new id columns on the existing rows of each table.
            database.execSQL("ALTER TABLE 'notice' ADD COLUMN 'feeId' INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE 'payment_item' ADD COLUMN 'paymentRecordId' INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE 'next_payment_item' ADD COLUMN 'paymentRecordId' INTEGER NOT NULL DEFAULT -1");
        }
    };

    private static final Migration MIGRATION_39_40 = new Migration(39, 40) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates subscription_plan keyed on id, with unitAmount and numDays defaulting to 0
            // and the text columns nullable.
            database.execSQL("CREATE TABLE 'subscription_plan' " +
                    "('id' INTEGER NOT NULL, " +
                    "'name' TEXT, " +
                    "'description' TEXT, " +
                    "'priceFormatted' TEXT, " +
                    "'unitAmount' INTEGER NOT NULL DEFAULT 0, " +
                    "'numDays' INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY('id'))");
        }
    };

    private static final Migration MIGRATION_38_39 = new Migration(38, 39) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing community rows get 1 for showDisconnect.
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'showDisconnect' INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_37_38 = new Migration(37, 38) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing events get 0 for isRead.
            database.execSQL("ALTER TABLE 'event' ADD COLUMN 'isRead' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Nullable, so existing children hold NULL for callingCode.
            database.execSQL("ALTER TABLE 'child' ADD COLUMN 'callingCode' TEXT");
        }
    };

    // A single step from 34 to 36, adding a NOT NULL flag and a nullable URL column to community.
    private static final Migration MIGRATION_34_36 = new Migration(34, 36) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'showCashless' INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE 'community' ADD COLUMN 'cashlessMoreInfoUrl' TEXT");
        }
    };

    private static final Migration MIGRATION_33_34 = new Migration(33, 34) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The foreign key with ON DELETE CASCADE makes SQLite delete the next_payment_item
            // rows whose remainingItemId points at a deleted remaining_item row, as long as
            // foreign key enforcement is on. remaining_item must therefore exist before this
            // migration runs.
            database.execSQL("CREATE TABLE 'next_payment_item' " +
                    "('id' INTEGER NOT NULL, " +
                    "'itemId' INTEGER NOT NULL, " +
                    "'remainingItemId' INTEGER NOT NULL, " +
                    "'description' TEXT, " +
                    "'amount' TEXT, " + //String
                    "'learnerName' TEXT, " +
                    "'learnerId' INTEGER NOT NULL, " +
                    "'communityId' INTEGER NOT NULL, " +
                    "'month' INTEGER NOT NULL, " +
                    "'year' TEXT, " + //String
                    "'status' INTEGER NOT NULL, " +
                    "PRIMARY KEY('id')," +
                    "FOREIGN KEY('remainingItemId') REFERENCES remaining_item('id') ON DELETE CASCADE)");
            // Room's post-migration schema check compares indices as well as columns, so the index
            // must exist under exactly the name Room expects.
            database.execSQL("CREATE INDEX " +
                    "index_next_payment_item_remainingItemId " + //name of index is based upon Room create index on 1-m/1-1 foreign key
                    "ON next_payment_item('remainingItemId')");
        }
    };

    // The oldest migration registered here. A file older than version 32 has no starting step, so
    // it falls back to a destructive rebuild.
    private static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'homework' ADD COLUMN 'date' TEXT");
        }
    };
}
