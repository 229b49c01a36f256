/*
 * Builds the list of selectable countries, each a Country made from a dialing-code string with a
 * leading plus and a display name, in a fixed insertion order. A new ArrayList is built on every
 * call, so a caller may sort or edit its copy without changing what later calls return. The first
 * element is a "Select Country" placeholder with code "+0", and real entries follow it. Several
 * entries share a dialing code, so a code alone does not identify one entry.
 */
package org.obretra.common;

import java.util.ArrayList;
import java.util.List;

import org.obretra.views.modules.Country;

public class CommonData {

    /**
     * final on a static method only stops a subclass from hiding it; nothing is cached, and each
     * call allocates all 239 Country objects again.
     */
    public static final List<Country> getCountries()
    {
        // ArrayList keeps insertion order, so an index a caller holds refers to the order of the
        // add calls below; inserting or removing a line shifts every later index.
        List<Country> countryList = new ArrayList<>();

        //Load Complete country list
        countryList.add(new Country("+0", "Select Country"));
        // Real entries start at index 1 because index 0 holds the "+0" placeholder added just
        // above; a caller that treats position 0 as no choice relies on that.
        countryList.add(new Country ("+93", "Afghanistan"));
        countryList.add(new Country ("+355", "Albania"));
        countryList.add(new Country ("+213", "Algeria"));
        // Codes inside the +1 zone carry a hyphenated suffix such as "+1-684", so the code is not
        // a pure digit string; stripping only the plus yields "1-684", which does not parse as a
        // number.
        countryList.add(new Country ("+1-684", "American Samoa"));
        countryList.add(new Country ("+376", "Andorra"));
        countryList.add(new Country ("+244", "Angola"));
        countryList.add(new Country ("+1-264", "Anguilla"));
        countryList.add(new Country ("+1-268", "Antigua and Barbuda"));
        // Position follows the display name, not the code: Afghanistan "+93", Albania "+355",
        // Algeria "+213" and Argentina "+54" sit in name order while their codes jump around.
        countryList.add(new Country ("+54", "Argentina"));
        countryList.add(new Country ("+374", "Armenia"));
        countryList.add(new Country ("+297", "Aruba"));
        countryList.add(new Country ("+247", "Ascension"));
        countryList.add(new Country ("+61", "Australia"));
        countryList.add(new Country ("+43", "Austria"));
        countryList.add(new Country ("+994", "Azerbaijan"));
        countryList.add(new Country ("+1-242", "Bahamas"));
        countryList.add(new Country ("+973", "Bahrain"));
        countryList.add(new Country ("+880", "Bangladesh"));
        countryList.add(new Country ("+1-246", "Barbados"));
        countryList.add(new Country ("+375", "Belarus"));
        countryList.add(new Country ("+32", "Belgium"));
        countryList.add(new Country ("+501", "Belize"));
        countryList.add(new Country ("+229", "Benin"));
        countryList.add(new Country ("+1-441", "Bermuda"));
        countryList.add(new Country ("+975", "Bhutan"));
        countryList.add(new Country ("+591", "Bolivia"));
        countryList.add(new Country ("+387", "Bosnia and Herzegovina"));
        countryList.add(new Country ("+267", "Botswana"));
        countryList.add(new Country ("+55", "Brazil"));
        countryList.add(new Country ("+1-284", "British Virgin Islands"));
        countryList.add(new Country ("+673", "Brunei"));
        countryList.add(new Country ("+359", "Bulgaria"));
        countryList.add(new Country ("+226", "Burkina Faso"));
        countryList.add(new Country ("+257", "Burundi"));
        countryList.add(new Country ("+855", "Cambodia"));
        countryList.add(new Country ("+237", "Cameroon"));
        // "+1" appears bare for Canada, Northern Marianas and United States of America, so a
        // search by code returns the first of these, Canada.
        countryList.add(new Country ("+1", "Canada"));
        countryList.add(new Country ("+238", "Cape Verde"));
        countryList.add(new Country ("+1-345", "Cayman Islands"));
        countryList.add(new Country ("+236", "Central African Republic"));
        countryList.add(new Country ("+235", "Chad"));
        countryList.add(new Country ("+56", "Chile"));
        countryList.add(new Country ("+86", "China"));
        countryList.add(new Country ("+57", "Colombia"));
        countryList.add(new Country ("+269", "Comoros"));
        countryList.add(new Country ("+242", "Congo"));
        countryList.add(new Country ("+682", "Cook Islands"));
        countryList.add(new Country ("+506", "Costa Rica"));
        countryList.add(new Country ("+385", "Croatia"));
        countryList.add(new Country ("+53", "Cuba"));
        // "+599" is shared by Curacao and Netherlands Antilles.
        countryList.add(new Country ("+599", "Curacao"));
        countryList.add(new Country ("+357", "Cyprus"));
        countryList.add(new Country ("+420", "Czech Republic"));
        countryList.add(new Country ("+243", "Democratic Republic of Congo"));
        countryList.add(new Country ("+45", "Denmark"));
        countryList.add(new Country ("+246", "Diego Garcia"));
        countryList.add(new Country ("+253", "Djibouti"));
        countryList.add(new Country ("+1-767", "Dominica"));
        countryList.add(new Country ("+1-809", "Dominican Republic"));
        countryList.add(new Country ("+670", "East Timor"));
        countryList.add(new Country ("+593", "Ecuador"));
        countryList.add(new Country ("+20", "Egypt"));
        countryList.add(new Country ("+503", "El Salvador"));
        countryList.add(new Country ("+240", "Equatorial Guinea"));
        countryList.add(new Country ("+291", "Eritrea"));
        countryList.add(new Country ("+372", "Estonia"));
        countryList.add(new Country ("+251", "Ethiopia"));
        countryList.add(new Country ("+500", "Falkland (Malvinas) Islands"));
        countryList.add(new Country ("+298", "Faroe Islands"));
        countryList.add(new Country ("+679", "Fiji"));
        countryList.add(new Country ("+358", "Finland"));
        countryList.add(new Country ("+33", "France"));
        countryList.add(new Country ("+594", "French Guiana"));
        countryList.add(new Country ("+689", "French Polynesia"));
        countryList.add(new Country ("+241", "Gabon"));
        countryList.add(new Country ("+220", "Gambia"));
        countryList.add(new Country ("+995", "Georgia"));
        countryList.add(new Country ("+49", "Germany"));
        countryList.add(new Country ("+233", "Ghana"));
        countryList.add(new Country ("+350", "Gibraltar"));
        countryList.add(new Country ("+30", "Greece"));
        countryList.add(new Country ("+299", "Greenland"));
        countryList.add(new Country ("+1-473", "Grenada"));
        // "+590" is shared by Guadeloupe, Saint Barthelemy and Saint Martin (French part).
        countryList.add(new Country ("+590", "Guadeloupe"));
        countryList.add(new Country ("+1-671", "Guam"));
        countryList.add(new Country ("+502", "Guatemala"));
        countryList.add(new Country ("+224", "Guinea"));
        countryList.add(new Country ("+245", "Guinea-Bissau"));
        countryList.add(new Country ("+592", "Guyana"));
        countryList.add(new Country ("+509", "Haiti"));
        countryList.add(new Country ("+504", "Honduras"));
        countryList.add(new Country ("+852", "Hong Kong"));
        countryList.add(new Country ("+36", "Hungary"));
        countryList.add(new Country ("+354", "Iceland"));
        countryList.add(new Country ("+91", "India"));
        countryList.add(new Country ("+62", "Indonesia"));
        // Not every entry is a country; Inmarsat Satellite "+870", Iridium Satellite "+8816" and
        // Thuraya Satellite "+882" are listed alongside them.
        countryList.add(new Country ("+870", "Inmarsat Satellite"));
        countryList.add(new Country ("+98", "Iran"));
        countryList.add(new Country ("+964", "Iraq"));
        countryList.add(new Country ("+353", "Ireland"));
        // Code lengths vary from one digit ("+1", "+7") to four digits ("+8816", "+6723") plus
        // hyphenated forms, so a fixed-width field or a length check on codes would reject some
        // entries.
        countryList.add(new Country ("+8816", "Iridium Satellite"));
        countryList.add(new Country ("+972", "Israel"));
        countryList.add(new Country ("+39", "Italy"));
        countryList.add(new Country ("+225", "Ivory Coast"));
        countryList.add(new Country ("+1-876", "Jamaica"));
        countryList.add(new Country ("+81", "Japan"));
        countryList.add(new Country ("+962", "Jordan"));
        // "+7" is shared by Kazakhstan and Russian Federation, so a code-based search stops at
        // Kazakhstan, which comes first.
        countryList.add(new Country ("+7", "Kazakhstan"));
        countryList.add(new Country ("+254", "Kenya"));
        countryList.add(new Country ("+686", "Kiribati"));
        countryList.add(new Country ("+965", "Kuwait"));
        countryList.add(new Country ("+996", "Kyrgyzstan"));
        countryList.add(new Country ("+856", "Laos"));
        countryList.add(new Country ("+371", "Latvia"));
        countryList.add(new Country ("+961", "Lebanon"));
        countryList.add(new Country ("+266", "Lesotho"));
        countryList.add(new Country ("+231", "Liberia"));
        countryList.add(new Country ("+218", "Libya"));
        countryList.add(new Country ("+423", "Liechtenstein"));
        countryList.add(new Country ("+370", "Lithuania"));
        countryList.add(new Country ("+352", "Luxembourg"));
        countryList.add(new Country ("+853", "Macau"));
        countryList.add(new Country ("+389", "Macedonia"));
        countryList.add(new Country ("+261", "Madagascar"));
        countryList.add(new Country ("+265", "Malawi"));
        countryList.add(new Country ("+60", "Malaysia"));
        countryList.add(new Country ("+960", "Maldives"));
        countryList.add(new Country ("+223", "Mali"));
        countryList.add(new Country ("+356", "Malta"));
        countryList.add(new Country ("+692", "Marshall Islands"));
        countryList.add(new Country ("+596", "Martinique"));
        countryList.add(new Country ("+222", "Mauritania"));
        countryList.add(new Country ("+230", "Mauritius"));
        // "+262" is shared by Mayotte and Reunion.
        countryList.add(new Country ("+262", "Mayotte"));
        countryList.add(new Country ("+52", "Mexico"));
        countryList.add(new Country ("+691", "Micronesia"));
        countryList.add(new Country ("+373", "Moldova"));
        countryList.add(new Country ("+377", "Monaco"));
        countryList.add(new Country ("+976", "Mongolia"));
        countryList.add(new Country ("+382", "Montenegro"));
        countryList.add(new Country ("+1-664", "Montserrat"));
        countryList.add(new Country ("+212", "Morocco"));
        countryList.add(new Country ("+258", "Mozambique"));
        countryList.add(new Country ("+95", "Myanmar"));
        countryList.add(new Country ("+264", "Namibia"));
        countryList.add(new Country ("+674", "Nauru"));
        countryList.add(new Country ("+977", "Nepal"));
        countryList.add(new Country ("+31", "Netherlands"));
        countryList.add(new Country ("+599", "Netherlands Antilles"));
        countryList.add(new Country ("+687", "New Caledonia"));
        countryList.add(new Country ("+64", "New Zealand"));
        countryList.add(new Country ("+505", "Nicaragua"));
        countryList.add(new Country ("+227", "Niger"));
        countryList.add(new Country ("+234", "Nigeria"));
        countryList.add(new Country ("+683", "Niue"));
        // "+6723" is written as one four-digit run with no hyphen, unlike the "+1-xxx" entries.
        countryList.add(new Country ("+6723", "Norfolk Island"));
        countryList.add(new Country ("+850", "North Korea"));
        // Northern Marianas uses plain "+1" with no suffix, unlike the other +1 territories in
        // this list, so it matches Canada and United States of America exactly by code.
        countryList.add(new Country ("+1", "Northern Marianas"));
        countryList.add(new Country ("+47", "Norway"));
        countryList.add(new Country ("+968", "Oman"));
        countryList.add(new Country ("+92", "Pakistan"));
        countryList.add(new Country ("+680", "Palau"));
        countryList.add(new Country ("+970", "Palestine"));
        countryList.add(new Country ("+507", "Panama"));
        countryList.add(new Country ("+675", "Papua New Guinea"));
        countryList.add(new Country ("+595", "Paraguay"));
        countryList.add(new Country ("+51", "Peru"));
        countryList.add(new Country ("+63", "Philippines"));
        countryList.add(new Country ("+48", "Poland"));
        countryList.add(new Country ("+351", "Portugal"));
        countryList.add(new Country ("+1-787", "Puerto Rico"));
        countryList.add(new Country ("+974", "Qatar"));
        countryList.add(new Country ("+262", "Reunion"));
        countryList.add(new Country ("+40", "Romania"));
        countryList.add(new Country ("+7", "Russian Federation"));
        countryList.add(new Country ("+250", "Rwanda"));
        countryList.add(new Country ("+290", "Saint Helena"));
        countryList.add(new Country ("+1-869", "Saint Kitts and Nevis"));
        countryList.add(new Country ("+1-758", "Saint Lucia"));
        // Saint Barthelemy and Saint Martin come after Saint Lucia, so the names are not strictly
        // sorted and a binary search by name can miss them.
        countryList.add(new Country ("+590", "Saint Barthelemy"));
        countryList.add(new Country ("+590", "Saint Martin (French part)"));
        countryList.add(new Country ("+508", "Saint Pierre and Miquelon"));
        countryList.add(new Country ("+1-784", "Saint Vincent and the Grenadines"));
        countryList.add(new Country ("+685", "Samoa"));
        countryList.add(new Country ("+378", "San Marino"));
        countryList.add(new Country ("+239", "Sao Tome and Principe"));
        countryList.add(new Country ("+966", "Saudi Arabia"));
        countryList.add(new Country ("+221", "Senegal"));
        countryList.add(new Country ("+381", "Serbia"));
        countryList.add(new Country ("+248", "Seychelles"));
        countryList.add(new Country ("+232", "Sierra Leone"));
        countryList.add(new Country ("+65", "Singapore"));
        countryList.add(new Country ("+1-721", "Sint Maarten"));
        countryList.add(new Country ("+421", "Slovakia"));
        countryList.add(new Country ("+386", "Slovenia"));
        countryList.add(new Country ("+677", "Solomon Islands"));
        countryList.add(new Country ("+252", "Somalia"));
        countryList.add(new Country ("+27", "South Africa"));
        countryList.add(new Country ("+82", "South Korea"));
        countryList.add(new Country ("+211", "South Sudan"));
        countryList.add(new Country ("+34", "Spain"));
        countryList.add(new Country ("+94", "Sri Lanka"));
        countryList.add(new Country ("+249", "Sudan"));
        countryList.add(new Country ("+597", "Suriname"));
        countryList.add(new Country ("+268", "Swaziland"));
        countryList.add(new Country ("+46", "Sweden"));
        countryList.add(new Country ("+41", "Switzerland"));
        countryList.add(new Country ("+963", "Syria"));
        countryList.add(new Country ("+886", "Taiwan"));
        countryList.add(new Country ("+992", "Tajikistan"));
        countryList.add(new Country ("+255", "Tanzania"));
        countryList.add(new Country ("+66", "Thailand"));
        countryList.add(new Country ("+882", "Thuraya Satellite"));
        countryList.add(new Country ("+228", "Togo"));
        countryList.add(new Country ("+690", "Tokelau"));
        countryList.add(new Country ("+676", "Tonga"));
        countryList.add(new Country ("+1-868", "Trinidad and Tobago"));
        countryList.add(new Country ("+216", "Tunisia"));
        countryList.add(new Country ("+90", "Turkey"));
        countryList.add(new Country ("+993", "Turkmenistan"));
        countryList.add(new Country ("+1-649", "Turks and Caicos Islands"));
        countryList.add(new Country ("+688", "Tuvalu"));
        countryList.add(new Country ("+256", "Uganda"));
        countryList.add(new Country ("+380", "Ukraine"));
        countryList.add(new Country ("+971", "United Arab Emirates"));
        countryList.add(new Country ("+44", "United Kingdom"));
        // Another bare "+1"; together with Canada and Northern Marianas it makes three entries
        // with identical codes.
        countryList.add(new Country ("+1", "United States of America"));
        // The display name contains dots, so a match on name must use the exact text "U.S. Virgin
        // Islands".
        countryList.add(new Country ("+1-340", "U.S. Virgin Islands"));
        countryList.add(new Country ("+598", "Uruguay"));
        countryList.add(new Country ("+998", "Uzbekistan"));
        countryList.add(new Country ("+678", "Vanuatu"));
        countryList.add(new Country ("+379", "Vatican City"));
        countryList.add(new Country ("+58", "Venezuela"));
        countryList.add(new Country ("+84", "Vietnam"));
        countryList.add(new Country ("+681", "Wallis and Futuna"));
        countryList.add(new Country ("+967", "Yemen"));
        countryList.add(new Country ("+260", "Zambia"));
        // Zimbabwe is the last entry; no closing placeholder follows, so the last index is a real
        // country.
        countryList.add(new Country ("+263", "Zimbabwe"));

        // A mutable ArrayList is returned, so callers may add their own entries, and the change
        // stays in their copy only.
        return countryList;
    }
}
