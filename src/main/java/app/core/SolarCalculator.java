/*
 * Computes, for one instant and position, two times placed around a solar transit and whether the
 * instant lies between them, keeping results in public fields. compute turns days since a fixed
 * epoch into an anomaly and an ecliptic longitude, derives a transit time and a declination, then
 * the cosine of an hour angle; the two times sit symmetrically either side of the transit.
 */
package app.core;

public class SolarCalculator {
    public static SolarCalculator instance;
    public long sunriseTime;
    public long sunsetTime;
    // 0 while the current time lies between the two computed times, 1 otherwise
    public int polarState;

    public void compute(long timeMillis, double latitude, double longitude) {
        float daysSince2000 = ((float) (timeMillis - 946728000000L)) / 8.64E7f;
        float meanAnomalyF = (daysSince2000 * 0.01720197f) + 6.24006f;
        double meanAnomaly = meanAnomalyF;
        double trueAnomaly = (0.03341960161924362d * Math.sin(meanAnomaly)) + meanAnomaly + (0.00034906598739326d * Math.sin(2.0f * meanAnomalyF));
        double eclipticLongitude = trueAnomaly + (5.236000106378924E-6d * Math.sin(meanAnomalyF * 3.0f)) + 1.796593063d + 3.141592653589793d;
        double longitudeOffset = (-longitude) / 360.0d;
        double transitBase = daysSince2000 - 9.0E-4f;
        Double.isNaN(transitBase);
        double solarTransit = longitudeOffset + (Math.round(transitBase - longitudeOffset) + 9.0E-4f) + (Math.sin(meanAnomaly) * 0.0053d) + (Math.sin(2.0d * eclipticLongitude) * (-0.0069d));
        double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797040939331d));
        // Degrees to radians.
        double latitudeRad = 0.01745329238474369d * latitude;
        double horizonSin = Math.sin(-0.10471975803375244d);
        double cosHourAngle = (horizonSin - (Math.sin(latitudeRad) * Math.sin(declination))) / (Math.cos(latitudeRad) * Math.cos(declination));
        // A cosine of 1 or more has no real hour angle, so both times become -1 with polarState 1.
        if (cosHourAngle >= 1.0d) {
            this.polarState = 1;
            this.sunriseTime = -1L;
            this.sunsetTime = -1L;
            return;
        }
        // At -1 or below there is also no crossing: times are -1 but polarState is 0.
        if (cosHourAngle <= -1.0d) {
            this.polarState = 0;
            this.sunriseTime = -1L;
            this.sunsetTime = -1L;
            return;
        }
        // Hour angle as a fraction of a day: a cosine of 0 gives (π/2) / 2π = 0.25, so the two
        // times land six hours before and after the transit.
        float hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586d);
        Double.isNaN(hourAngle);
        this.sunriseTime = Math.round((solarTransit - hourAngle) * 8.64E7d) + 946728000000L;
        Double.isNaN(hourAngle);
        long sunsetMillis = 946728000000L + Math.round(8.64E7d * (solarTransit + hourAngle));
        this.sunsetTime = sunsetMillis;
        if (this.sunriseTime >= timeMillis || sunsetMillis <= timeMillis) {
            this.polarState = 1;
        } else {
            this.polarState = 0;
        }
    }
}
