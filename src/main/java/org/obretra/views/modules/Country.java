package org.obretra.views.modules;

/**
 * One entry of the country picker: its dial code and its name.
 */
public class Country {
    private String countryCode, countryName;

    public Country(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The spinner shows this text for the entry.
     */
    @Override
    public String toString() {
        return countryName;
    }
}
