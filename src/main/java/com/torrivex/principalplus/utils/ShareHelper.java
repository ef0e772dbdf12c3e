/*
 * Builds plain-text share messages and hands them to the system share chooser, and also dims or
 * restores menu icons and tells the user that sharing is off. shareApp sends an invitation that
 * names the stored user. shareItem branches on whether it received a Notice, Event or Resource. A
 * notice linked to an event or resource is first looked up in the Room database on a background
 * task. That task passes the found object back into shareItem, or falls back to shareNoticeText
 * when nothing is stored. Dates in item messages are formatted in GMT+2, using the locale built
 * from the LANGUAGE preference.
 */
package com.torrivex.principalplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.EventDao;
import com.torrivex.principalplus.dao.ResourceDao;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.rooms.d6RoomDatabase;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ShareHelper {

    /**
     * Invites someone to install the app: the subject is the app name, and the body is the
     * download_app_message format filled with the user's names, then the store link and two
     * newlines.
     */
    public static void shareApp(Context context) {
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance(context);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String title = context.getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        String name = context.getString(R.string.a_d6_user);
        String lastName;
        // The user is stored as JSON under USER; when parsing yields no object, the a_d6_user
        // placeholder stays as the first name and the last name is empty.
        User user = new Gson().fromJson(sp.getString(SharedPreferencesManager.USER), User.class);

        // check to see if we have a user object
        if(user != null) {
            name = user.getFirstName();
            lastName = user.getLastName();
        } else {
            lastName = "";
        }

        String fmt = context.getString(R.string.download_app_message);
        // The format string gets the first name as its first argument and the last name as its
        // second.
        String msg = String.format(fmt, name, lastName);

        msg += " https://play.google.com/store/apps/details?id=com.torrivex.principalplus\n\n";

        intent.putExtra(Intent.EXTRA_TEXT, msg);

        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Dispatches on the runtime type of object; a null object or any other type does nothing.
     * community is optional and, when present, adds its medium name to the message. For a linked
     * notice the chooser opens later, after a database lookup, so this method returns before
     * anything is shared.
     */
    public static void shareItem(Context context, Object object, Community community) {

        SharedPreferencesManager sp = SharedPreferencesManager.getInstance(context);

        if(object != null) {
            // check if we have a notice object passed in
            if(object instanceof Notice) {

                final Notice notice;
                notice = (Notice) object;

                // check if this notice was created for an event
                if(notice.getEventId() != -1 && notice.getEventId() != 0) {
                    EventDao eventDao = d6RoomDatabase.getDatabase(context.getApplicationContext()).eventDao();
                    // The lookup runs off the main thread; the task calls back into shareItem with
                    // the Event it finds.
                    EventAsyncTask eventAsyncTask = new EventAsyncTask(eventDao, context, community, notice);
                    eventAsyncTask.execute();
                }
                // else check if we have a resource id
                else if (notice.getResourceId() != -1 && notice.getResourceId() != 0) {
                    ResourceDao resourceDao = d6RoomDatabase.getDatabase(context.getApplicationContext()).resourceDao();
                    ResourceAsyncTask resourceAsyncTask = new ResourceAsyncTask(resourceDao, context, community, notice);
                    resourceAsyncTask.execute();
                }
                else {
                    shareNoticeText(context, notice, community);
                }
            }
            else if(object instanceof Event) {

                Event event = (Event)object;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String message = "";

                // Example: a medium name of North High and an event title of Sports Day give the
                // first line "North High: Sports Day".
                if(community != null) {
                    message += community.getMediumName() + ": ";
                }

                message += event.getTitle();

                message += "\n\n";

                // get the sdf pattern
                String pattern = "dd MMM H:mm";

                // create the sdf
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, new Locale(sp.getString(SharedPreferencesManager.LANGUAGE)));
                // The zone is fixed at GMT+2 whatever the device's zone; the H in the pattern
                // prints hour 9 as 9, not 09.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+2"));

                message += context.getString(R.string.activity_view_calendar_when) + ": " + simpleDateFormat.format(event.getStartDate()) + " - " + simpleDateFormat.format(event.getEndDate());

                message += "\n\n";

                // The where line and its blank lines are left out when the address is null or
                // empty.
                if(event.getFullAddress() != null && !event.getFullAddress().equals("")) {
                    message += context.getString(R.string.activity_view_calendar_where) + ": " + event.getFullAddress();
                    message += "\n\n";
                }

                message += context.getString(R.string.shared_item_footer);

                // first line is title
                intent.putExtra(Intent.EXTRA_TEXT, message);

                intent.putExtra(Intent.EXTRA_SUBJECT, event.getTitle());

                context.startActivity(Intent.createChooser(intent, ""));
            }
            else if(object instanceof Resource) {

                Resource resource = (Resource)object;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // get the sdf pattern
                String pattern = "dd MMM ''yy";

                // create the sdf
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, new Locale(sp.getString(SharedPreferencesManager.LANGUAGE)));
                // The doubled quote in dd MMM ''yy prints one literal apostrophe before the
                // two-digit year.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+2"));

                String attachments = "";

                // Each attachment adds its location and a newline, so two attachments give
                // "a\nb\n".
                List<Attachment> resourceAttachments = resource.getAttachments();

                // retrieve all the attachments into a string
                for (int i = 0; i < resourceAttachments.size(); i ++ ) {
                    Attachment att = resourceAttachments.get(i);

                    attachments += att.getLocation() + "\n";
                }

                String message = resource.getTitle();
                message += "\n\n";

                if (community != null) {
                    message += community.getMediumName() + "\n\n";
                }

                message += simpleDateFormat.format(resource.getDate());
                message += "\n\n" + resource.getBody() + "\n\n";

                // With attachments, a labelled block follows; without them, two newlines are added
                // instead, so a gap still comes before the footer.
                if (!attachments.equals("")) {
                    message += context.getString(R.string.attachments) + ":\n\n";
                    message += attachments + "\n";
                } else {
                    message += "\n\n";
                }

                message += context.getString(R.string.shared_item_footer);

                // first line is title
                intent.putExtra(Intent.EXTRA_TEXT, message);

                // subject is title
                intent.putExtra(Intent.EXTRA_SUBJECT, resource.getTitle());

                context.startActivity(Intent.createChooser(intent, ""));
            }
        }
    }

    /**
     * Setter function for the disabled menu Item
     * This will also dim the icon of the Item
     */
    public static void setMenuItemDisabled(MenuItem menuItem) {

        // get the icon for the menu item
        Drawable drawable = menuItem.getIcon();

        // 90 of 255 leaves the icon at about 35% opacity; only the icon changes, and the item
        // itself stays enabled.
        drawable.setAlpha(90);

        // set the item to have a new icon with transparency
        menuItem.setIcon(drawable);

    }

    /**
     * Setter method for the enabled menu item.
     * This will reset the alpha back to the default
     */
    public static void setMenuItemEnabled(MenuItem menuItem) {
        // get the icon for the menu item
        Drawable drawable = menuItem.getIcon();

        // 255 is fully opaque, undoing the 90 set by setMenuItemDisabled.
        drawable.setAlpha(255);

        menuItem.setIcon(drawable);
    }

    public static void displayDisabledMessage(Context context) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setMessage(context.getString(R.string.sharing_disabled_message))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Shares a notice as plain text: for shareItem when the notice links no event or resource,
     * and for the lookups when the linked one is not stored.
     */
    private static void shareNoticeText(Context context, Notice notice, Community community) {
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance(context);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // get the sdf pattern
        String pattern = "dd MMM ''yy";

        // create the sdf
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, new Locale(sp.getString(SharedPreferencesManager.LANGUAGE)));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+2"));

        String message = notice.getTitle();

        message += "\n\n";

        if (community != null) {
            message += community.getMediumName() + "\n\n";
        }

        // The notice shows its last update time, formatted the same way as a resource date.
        message += simpleDateFormat.format(notice.getUpdatedAt());
        message += "\n\n" + notice.getBody() + "\n\n";
        // Unlike the resource message, no attachment block is added.
        message += context.getString(R.string.shared_item_footer);

        // first line is title
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // subject is title
        intent.putExtra(Intent.EXTRA_SUBJECT, notice.getTitle());

        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Loads the resource linked to a notice on a background thread, then shares it on the main
     * thread.
     */
    private static class ResourceAsyncTask extends AsyncTask<Void, Void, Resource> {

        private ResourceDao resourceDao;
        private Context context;
        private Community community;
        private Notice notice;
        private long id;

        public ResourceAsyncTask(ResourceDao resourceDao, Context context, Community community, Notice notice) {
            // The id is read from the notice once, at construction.
            this.id = notice.getResourceId();
            this.resourceDao = resourceDao;
            this.context = context;
            this.community = community;
            this.notice = notice;
        }

        @Override
        protected Resource doInBackground(Void... voids) {
            // Runs off the main thread, so the DAO may block on the database here.
            return resourceDao.getResourceById(id);
        }

        @Override
        protected void onPostExecute(Resource resource) {
            super.onPostExecute(resource);

            // The context must be an Activity here, or the cast throws. Nothing is shared once
            // that Activity is destroyed; a missing resource shares the notice as plain text.
            if(resource != null && !((Activity)context).isDestroyed()) {
                shareItem(context, resource, community);
            }
            else if(!((Activity)context).isDestroyed()) {
                shareNoticeText(context, notice, community);
            }
        }
    }

    /**
     * Does the same as ResourceAsyncTask, but resolves the notice's linked event.
     */
    private static class EventAsyncTask extends AsyncTask<Void, Void, Event> {

        private EventDao eventDao;
        private Context context;
        private Community community;
        private Notice notice;
        private long id;

        public EventAsyncTask(EventDao eventDao, Context context, Community community, Notice notice) {
            this.id = notice.getEventId();
            this.eventDao = eventDao;
            this.context = context;
            this.community = community;
            this.notice = notice;
        }

        @Override
        protected Event doInBackground(Void... voids) {
            return eventDao.getEventById(id);
        }

        @Override
        protected void onPostExecute(Event event) {
            super.onPostExecute(event);

            // Same rule as the resource task: the context is cast to Activity, a destroyed
            // Activity gets no share, and a missing event falls back to the notice text.
            if(event != null && !((Activity)context).isDestroyed()) {
                shareItem(context, event, community);
            }
            else if(!((Activity)context).isDestroyed()) {
                shareNoticeText(context, notice, community);
            }
        }
    }
}
