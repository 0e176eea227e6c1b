package com.hp.blediscover;

import com.hp.blediscover.util.Clock;
import com.hp.blediscover.util.TimeValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conversion functions to turn a Bluetooth radio signal strength indicator (RSSI) to a
 * distance.
 */
class Distance {
    /**
     * Converts the device's RSSI to feet using its ratio to the reference TX power. For example,
     * rssi -72 with txPower -72 gives ratio 1.0 and 1.0 ^ 5.5 * 3.28 = 3.28 feet. A ratio of 1.5
     * takes the far curve: (0.9 * 1.5 ^ 5.2 + 0.2) * 3.28 is about 25 feet.
     */
    static double getDistance(BleDevice dev) {
        final String TX_POWER_KEY = "txPower";
        Integer txPower = dev.getIntExtra(TX_POWER_KEY);
        if (txPower == null)
            txPower = DEFAULT_TX_POWER;
        int rssi = dev.getGattDevice().getRssi();
        // The ratio grows as the signal gets weaker than the reference power. An rssi of 0 gives a
        // distance of 0.
        double ratio = Math.abs(rssi / (double) txPower);
        double distance;
        if (ratio <= DISTANCE_NEAR_RATIO) {
            distance = Math.pow(ratio, DISTANCE_NEAR_POWER);
        } else {
            distance = DISTANCE_MULTIPLIER * Math.pow(ratio, DISTANCE_POWER) + DISTANCE_BIAS;
        }
        return DISTANCE_FEET_CONVERSION * distance;
    }

    // Sample counts that select how outliers are dropped before averaging.
    private static final int MID_SAMPLE_COUNT = 8;
    private static final int MIN_SAMPLE_COUNT = 3;

    // Up to DISTANCE_NEAR_RATIO the distance is ratio ^ DISTANCE_NEAR_POWER.
    private static final double DISTANCE_NEAR_RATIO = 1.4;
    private static final double DISTANCE_NEAR_POWER = 5.5;

    // Beyond DISTANCE_NEAR_RATIO the distance is
    // DISTANCE_MULTIPLIER * ratio ^ DISTANCE_POWER + DISTANCE_BIAS.
    private static final double DISTANCE_POWER = 5.2;
    private static final double DISTANCE_MULTIPLIER = 0.9;
    private static final double DISTANCE_BIAS = 0.2;

    // Meters to feet.
    private static final double DISTANCE_FEET_CONVERSION = 3.28;

    private static final Comparator<TimeValue<Double>> sTimeValueComparator =
            TimeValue.getComparator(Double.class);

    // Reference TX power used when the device does not report one in txPower.
    private static final int DEFAULT_TX_POWER = -70 - 2;

    /**
     * Up to MIN_SAMPLE_COUNT samples are all used. Up to MID_SAMPLE_COUNT, one highest and one
     * lowest sample are dropped. Above that, outliers are dropped by deviation. An empty list
     * averages to 0.
     */
    static double getAverageDistance(List<TimeValue<Double>> distanceList,
                                     long samplePeriodNanos) {
        List<TimeValue<Double>> validSampleList;
        int count = distanceList.size();
        if (count <= MIN_SAMPLE_COUNT) {
            validSampleList = distanceList;
        } else if (count <= MID_SAMPLE_COUNT) {
            // Remove extremes.
            validSampleList = new ArrayList<>();
            // Works on a copy so the caller's list is left unchanged.
            validSampleList.addAll(distanceList);
            // Only one sample is removed even when several tie for the extreme value.
            validSampleList.remove(Collections.max(validSampleList, sTimeValueComparator));
            validSampleList.remove(Collections.min(validSampleList, sTimeValueComparator));
        } else {
            validSampleList = getConvergedSampleList(distanceList, samplePeriodNanos);
        }
        return getTimeWeightedAverage(validSampleList, samplePeriodNanos);
    }

    // Drops samples that are not within MAX_DEVIATION standard deviations of the time
    // weighted mean.
    private static List<TimeValue<Double>> getConvergedSampleList(
            final List<TimeValue<Double>> distanceList, long samplePeriodNanos) {
        List<TimeValue<Double>> validSampleList;
        // The deviation below uses every sample around this time weighted mean, including samples
        // too old to carry weight.
        double mean = getTimeWeightedAverage(distanceList, samplePeriodNanos);
        final double MAX_DEVIATION = 2;
        double sumDeviation = 0;
        for (TimeValue<Double> distance : distanceList) {
            sumDeviation += Math.pow(distance.getValue() - mean, 2);
        }
        double max = MAX_DEVIATION * Math.sqrt(sumDeviation / distanceList.size());
        validSampleList = new ArrayList<>();
        for (TimeValue<Double> distance : distanceList) {
            // Reject the outliers
            if (Math.abs(mean - distance.getValue()) <= max) {
                validSampleList.add(distance);
            }
        }
        return validSampleList;
    }

    /**
     * @param timeValues       list of time value pairs
     * @param samplePeriodNanos samples of this age or older are ignored
     * @return time weighted average (most weight is to the youngest samples)
     */
    static double getTimeWeightedAverage(List<TimeValue<Double>> timeValues, long
            samplePeriodNanos) {
        // The weight falls linearly from 1 at age 0 to 0 at samplePeriodNanos. For example, with a
        // 10 s period a 2.5 s old sample has weight 0.75. The result is 0 when no sample is young
        // enough.
        double sum = 0;
        double weightedSum = 0;
        // One reading of the clock gives every sample an age from the same instant.
        long now = Clock.now();
        for (TimeValue<Double> sample : timeValues) {
            long delta = sample.getAge(now);
            if (delta < samplePeriodNanos) {
                double weight = 1 - (double) delta / samplePeriodNanos;
                sum += weight;
                weightedSum += sample.getValue() * weight;
            }
        }
        return sum == 0 ? 0 : weightedSum / sum;
    }
}
