/*
 * Holds one community's settings and branding. Gson fills it from JSON, using the SerializedName
 * keys where given and the field names elsewhere. Room stores it as a row of the community table,
 * and Java serialization goes only through the hand-written writeObject and readObject pair. The
 * two nested converters turn the contact list and the custom keyword object into JSON text for
 * Room columns, and the contact converter is also used inside the stream methods. As a FilterItem,
 * the community acts as its own filter entry, identified by communityId and titled by mediumName,
 * with no child attached.
 */
package com.torrivex.principalplus.models;

import android.app.Application;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the community object. It is deserialized from JSON with Gson and can be serialized.
 */
@Entity(tableName = "community")
@TypeConverters({Community.ContactListTypeAdapter.class, Community.JSONObjectConverter.class})
public class Community implements FilterItem, Serializable{

    // Primary key of the community table and also the value returned by getFilterId; Gson fills it
    // from the JSON key id.
    @PrimaryKey
    @SerializedName("id")
    private long communityId;
    private String name;
    @SerializedName("medium_name")
    private String mediumName;
    @SerializedName("short_name")
    private String shortName;
    private String color;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("menu_color")
    private String menuColor;
    private String logo;
    @SerializedName("show_adverts")
    private boolean showAdvert;
    @SerializedName("show_enquiries")
    private boolean showEnquiries;
    @SerializedName("show_finances")
    private boolean showFinances;
    @SerializedName("telephone_number")
    private String telephoneNumber;
    @SerializedName("email_address")
    private String communityEmail;
    @SerializedName("physical_address")
    private String physicalAddress;
    @SerializedName("show_disconnect")
    private boolean showDisconnect;
    private String url;
    // Kept in a single Room column as JSON text through ContactListTypeAdapter, and written into
    // the serialized stream the same way.
    private List<Contact> contacts;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("province")
    private String province;
    @SerializedName("lowest_grade")
    private String lowestGrade;
    @SerializedName("highest_grade")
    private String highestGrade;
    // Written to the Java stream as a whole object, not as UTF text like the other string fields.
    @SerializedName("tuition_languages")
    private List<String> tuitionLanguages;
    // Has no SerializedName, so Gson matches the JSON key customKeywords; Room stores it through
    // JSONObjectConverter.
    private JSONObject customKeywords;
    @SerializedName("show_cashless")
    private boolean showCashless;
    @SerializedName("cashless_more_info_url")
    private String cashlessMoreInfoUrl;
    @SerializedName("show_in_community_filter")
    private boolean showInCommunityFilters;
    @SerializedName("sharing_enabled")
    private boolean sharingEnabled;
    @SerializedName("may_use_rides")
    private boolean mayUseRides;

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediumName() {
        return mediumName;
    }
    public void setMediumName(String mediumName) {
        this.mediumName = mediumName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getColor() {
        return color;
    }

    // Ignores the application argument and returns the stored color as is; the text and menu color
    // overloads below behave the same way.
    public String getColor(Application application) {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextColor(Application application) {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getMenuColor() {
        return menuColor;
    }

    public String getMenuColor(Application application) {
        return menuColor;
    }

    public void setMenuColor(String menuColor) {
        this.menuColor = menuColor;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isShowAdvert() {
        return showAdvert;
    }

    public void setShowAdvert(boolean showAdvert) {
        this.showAdvert = showAdvert;
    }

    public boolean isShowEnquiries() {
        return showEnquiries;
    }

    public void setShowEnquiries(boolean showEnquiries) {
        this.showEnquiries = showEnquiries;
    }

    public boolean isShowFinances() {
        return showFinances;
    }

    public void setShowFinances(boolean showFinances) {
        this.showFinances = showFinances;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getCommunityEmail() {
        return communityEmail;
    }

    public void setCommunityEmail(String communityEmail) {
        this.communityEmail = communityEmail;
    }

    public String getPhysicalAddress() {
        return physicalAddress;
    }

    public void setPhysicalAddress(String physicalAddress) {
        this.physicalAddress = physicalAddress;
    }

    public boolean isShowDisconnect() {
        return showDisconnect;
    }

    public void setShowDisconnect(boolean showDisconnect) {
        this.showDisconnect = showDisconnect;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Every community reports the same fixed filter type, 2, whatever its fields hold.
    @Override
    public int getFilterType() {
        return 2;
    }

    // The filter label is the medium name, so a community whose JSON lacks medium_name shows a
    // null title.
    @Override
    public String getFilterTitle() {
        return mediumName;
    }

    // A community filter entry carries no child, so callers must handle null here.
    @Override
    public Child getFilterChild() {
        return null;
    }

    // The community is its own filter community, and no copy is made.
    @Override
    public Community getFilterCommunity() {
        return this;
    }

    @Override
    public long getFilterId() {
        return communityId;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLowestGrade() {
        return lowestGrade;
    }

    public void setLowestGrade(String lowestGrade) {
        this.lowestGrade = lowestGrade;
    }

    public String getHighestGrade() {
        return highestGrade;
    }

    public void setHighestGrade(String highestGrade) {
        this.highestGrade = highestGrade;
    }

    public List<String> getTuitionLanguages() {
        return tuitionLanguages;
    }

    public void setTuitionLanguages(List<String> tuitionLanguages) {
        this.tuitionLanguages = tuitionLanguages;
    }

    public JSONObject getCustomKeywords() {
        return customKeywords;
    }

    public void setCustomKeywords(JSONObject customKeywords) {
        this.customKeywords = customKeywords;
    }


    public boolean isShowCashless() {
        return showCashless;
    }

    public void setShowCashless(boolean showCashless) {
        this.showCashless = showCashless;
    }

    public String getCashlessMoreInfoUrl() {
        return cashlessMoreInfoUrl;
    }

    public void setCashlessMoreInfoUrl(String cashlessMoreInfoUrl) {
        this.cashlessMoreInfoUrl = cashlessMoreInfoUrl;
    }

    public boolean isShowInCommunityFilters() {
        return showInCommunityFilters;
    }

    public void setShowInCommunityFilters(boolean showInCommunityFilters) {
        this.showInCommunityFilters = showInCommunityFilters;
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public void setSharingEnabled(boolean sharingEnabled) {
        this.sharingEnabled = sharingEnabled;
    }

    public boolean mayUseRides() {
        return mayUseRides;
    }

    public void setMayUseRides(boolean mayUseRides) {
        this.mayUseRides = mayUseRides;
    }

    /**
     * Reads the custom stream format. The order and types must match writeObject exactly. Adding,
     * removing or reordering a field on one side only misreads every field after it. Only the
     * fields written there survive. Booleans come back true only for the int 1.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        communityId = in.readLong();
        name = in.readUTF();
        // writeObject stores each null string as the empty string, so an empty string read here
        // becomes null again; a field that really held an empty string therefore also comes back
        // as null.
        name = name.equals("") ? null : name;
        mediumName = in.readUTF();
        mediumName = mediumName.equals("") ? null : mediumName;
        shortName = in.readUTF();
        shortName = shortName.equals("") ? null : shortName;
        color = in.readUTF();
        color = color.equals("") ? null : color;
        textColor = in.readUTF();
        textColor = textColor.equals("") ? null : textColor;
        menuColor = in.readUTF();
        menuColor = menuColor.equals("") ? null : menuColor;
        logo = in.readUTF();
        logo = logo.equals("") ? null : logo;
        // The seven flags were written as ints in this order: adverts, enquiries, finances,
        // cashless, sharing, rides, community filter. Reordering one side swaps flag values
        // silently.
        showAdvert = in.readInt() == 1;
        showEnquiries = in.readInt() == 1;
        showFinances = in.readInt() == 1;
        showCashless = in.readInt() == 1;
        sharingEnabled = in.readInt() == 1;
        mayUseRides = in.readInt() == 1;
        showInCommunityFilters = in.readInt() == 1;
        telephoneNumber = in.readUTF();
        telephoneNumber = telephoneNumber.equals("") ? null : telephoneNumber;
        communityEmail = in.readUTF();
        communityEmail = communityEmail.equals("") ? null : communityEmail;
        physicalAddress = in.readUTF();
        physicalAddress = physicalAddress.equals("") ? null : physicalAddress;
        url = in.readUTF();
        cashlessMoreInfoUrl = in.readUTF();
        cashlessMoreInfoUrl = cashlessMoreInfoUrl.equals("") ? null : cashlessMoreInfoUrl;
        countryCode = in.readUTF();
        countryCode = countryCode.equals("") ? null : countryCode;
        // A null customKeywords was written as the empty string, which is not valid JSON, so the
        // constructor throws, the trace is printed and the field keeps its default null. Malformed
        // text ends the same way.
        try {
            customKeywords = new JSONObject(in.readUTF());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Contacts travel as Gson JSON text; a null list was written as the text null, which Gson
        // reads back as null.
        contacts = new ContactListTypeAdapter().fromString(in.readUTF());
        province = in.readUTF();
        province = province.equals("") ? null : province;
        lowestGrade = in.readUTF();
        lowestGrade = lowestGrade.equals("") ? null : lowestGrade;
        highestGrade = in.readUTF();
        highestGrade = highestGrade.equals("") ? null : highestGrade;
        // Unchecked cast of whatever object writeObject put last: an ArrayList of strings, or
        // null.
        tuitionLanguages = (List<String>) in.readObject();
    }

    // Writes the stream by hand and never calls defaultWriteObject, so only readObject can read
    // this layout back.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeLong(communityId);
        // writeUTF throws NullPointerException on null and UTFDataFormatException on a value over
        // 65535 bytes of modified UTF-8. That is why each null string goes out as the empty
        // string, and why every value, the contacts JSON included, must stay under that size.
        out.writeUTF(name == null ? "" : name);
        out.writeUTF(mediumName == null ? "" : mediumName);
        out.writeUTF(shortName == null ? "" : shortName);
        out.writeUTF(color == null ? "" : color);
        out.writeUTF(textColor == null ? "" : textColor);
        out.writeUTF(menuColor == null ? "" : menuColor);
        out.writeUTF(logo == null ? "" : logo);
        out.writeInt(showAdvert ? 1 : 0);
        out.writeInt(showEnquiries ? 1 : 0);
        out.writeInt(showFinances ? 1 : 0);
        out.writeInt(showCashless ? 1 : 0);
        out.writeInt(sharingEnabled ? 1 : 0);
        out.writeInt(mayUseRides ? 1 : 0);
        out.writeInt(showInCommunityFilters ? 1 : 0);
        out.writeUTF(telephoneNumber == null ? "" : telephoneNumber);
        out.writeUTF(communityEmail == null ? "" : communityEmail);
        out.writeUTF(physicalAddress == null ? "" : physicalAddress);
        out.writeUTF(url == null ? "" : url);
        out.writeUTF(cashlessMoreInfoUrl == null ? "" : cashlessMoreInfoUrl);
        out.writeUTF(countryCode == null ? "" : countryCode);
        out.writeUTF(customKeywords == null ? "" : customKeywords.toString());
        out.writeUTF(new ContactListTypeAdapter().fromArrayList(contacts));
        out.writeUTF(province == null ? "" : province);
        out.writeUTF(lowestGrade == null ? "" : lowestGrade);
        out.writeUTF(highestGrade == null ? "" : highestGrade);
        // Copies the list into a new ArrayList, so the object written is an ArrayList whatever
        // List type the field holds; a null field is written as a null object.
        out.writeObject(tuitionLanguages == null ? null : new ArrayList<>(tuitionLanguages));
    }

    // Room converter between the contact list and its JSON column text, also called by writeObject
    // and readObject; each call builds a new Gson instance.
    public static class ContactListTypeAdapter {
        @TypeConverter
        public List<Contact> fromString(String value) {
            // The TypeToken keeps Contact as the element type, which erasure would otherwise drop;
            // without it Gson would build maps rather than Contact objects.
            Type listType = new TypeToken<List<Contact>>() {
            }.getType();
            return new Gson().fromJson(value, listType);
        }

        @TypeConverter
        public String fromArrayList(List<Contact> list) {
            Gson gson = new Gson();
            return gson.toJson(list);
        }
    }

    // Room converter for customKeywords that hands the JSONObject to Gson in both directions,
    // using a TypeToken of JSONObject as the target type.
    public static class JSONObjectConverter {
        @TypeConverter
        public JSONObject fromString(String value) {
            Type type = new TypeToken<JSONObject>() {
            }.getType();
            return new Gson().fromJson(value, type);
        }

        @TypeConverter
        public String fromObj(JSONObject obj) {
            return new Gson().toJson(obj);
        }
    }



}
