/*
 * A timeline that moves a value through a list of segments, each {duration, values...}, with
 * linear, quadratic or cubic easing chosen by segment length. copyInto starts it at a given time
 * from another timeline's current value. hasBit then advances it to later times, getRows reads the
 * value and getCols its rate of change. A non-looping timeline ends on the last value of the last
 * segment; a looping one repeats the segments.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.IntGrid;

/** Interpolates between specified segments over time. */
public final class InterpolatedTimeline implements IntGrid {
    public final boolean looping;
    public final boolean speedBased;
    private int segment;
    private int segmentStartTime;
    private int segmentEndTime;
    private int segmentSize;
    private int totalDuration;
    private int currentTime;
    private int endTime;
    private int currentValue;
    private int finalValue;
    private int startValue;
    private int secondValue;
    private int thirdValue;
    private int endValue;
    private final int segmentCount;
    public final int[][] segments;
    /** Constructs an animation timeline. */
    public InterpolatedTimeline(int animationFlags, int[][] segmentData) {
        // Normalization: an empty list becomes one null segment, a null segment becomes {0, 0},
        // lengths outside 2..4 are padded with zeros or cut to 4, and negative durations become 0;
        // e.g. {5} becomes {5, 0} and {10, 1, 2, 3, 4} becomes {10, 1, 2, 3}.
        if (segmentData.length<=0)
            segmentData=new int[1][];
        // Flag bit 1 makes it loop forever; bit 2 makes copyInto match the incoming speed.
        this.looping=(animationFlags&1)!=0;
        this.speedBased=(animationFlags&2)!=0;
        this.segments=segmentData;
        this.segmentCount=segmentData.length;
        this.totalDuration=0;
        for (int i=0; i<segmentCount; i++) {
            final int[] b;
            final int[] fixedSize;
            if ((b=segmentData[i])==null)
                (fixedSize=new int[2])[0]=0;
            else if (b.length<2 || b.length>4) {
                System.arraycopy
                    (b, 0, fixedSize=new int[Math.max(2, Math.min(4, b.length))],
                     0, Math.min(fixedSize.length, b.length));
                fixedSize[0]=Math.max(fixedSize[0], 0);
            } else
                (fixedSize=b)[0]=Math.max(fixedSize[0], 0);
            segmentData[i]=fixedSize;
            totalDuration+=segmentData[i][0];
        }
        int[] a1=segmentData[segmentCount-1];
        // The value reported once a non-looping timeline passes its end.
        finalValue=a1[a1.length-1];
    }
    private static int linearInterpolate
        (long timeInSegment, int segmentSize, int startValue, int endValue) {
        // The values are multiplied in long before dividing; e.g. from 10 to 30 at time 5 of 10
        // gives 20.
        return (int)(startValue+(endValue-startValue)*timeInSegment/segmentSize);
    }
    private static int cubicInterpolate
        (long timeInSegment, int segmentSize, int startValue, int secondValue,
         int thirdValue) {
        // Quadratic Bézier with secondValue as control; e.g. 0, 10, 20 over 10 at time 5 gives
        // (2*10*10+0)*5/100 = 10.
        return (int)
            (startValue+((2*(secondValue-startValue))*segmentSize+
                         (thirdValue-2*secondValue+startValue)*
                         timeInSegment)*timeInSegment/((long)segmentSize*segmentSize));
    }
    private void startSegment(int startTime, int startValue) {
        // The first argument is a segment index. The segment begins where the previous one ended,
        // and its array length picks the curve: 2 is linear, 3 quadratic, 4 cubic.
        int[] a1=segments[segment=startTime];
        segmentStartTime=segmentEndTime;
        this.startValue=startValue;
        segmentEndTime=segmentStartTime+a1[0];
        switch (segmentSize=a1.length) {
            case 3:
                secondValue=a1[1];
                endValue=a1[2];
                break;
            case 4:
                secondValue=a1[1];
                thirdValue=a1[2];
                endValue=a1[3];
                break;
            default:
                endValue=a1[1];
                break;
        }
    }
    public final int getCols() {
        final int segmentDuration, speed;
        // Speed is per 1000 time units and is the derivative of the current curve; e.g. linear 0
        // to 500 over 1000 gives 500. Finished or zero-length segments report 0.
        if (currentTime>=endTime
            || (segmentDuration=segmentEndTime-segmentStartTime)==0)
            speed=0;
        else
            switch (segmentSize) {
                case 3:
                    speed=(int)
                        (2000L*linearInterpolate
                         (currentTime-segmentStartTime, segmentDuration,
                          secondValue-startValue, endValue-secondValue)/
                         segmentDuration);
                    break;
                case 4:
                    speed=(int)
                        (3000L*cubicInterpolate
                         (currentTime-segmentStartTime, segmentDuration,
                          secondValue-startValue, thirdValue-secondValue,
                          endValue-thirdValue)/segmentDuration);
                    break;
                default:
                    speed=(int)
                        (1000L*(endValue-startValue)/segmentDuration);
                    break;
            }
        return speed;
    }
    public final int getRows() {
        return currentValue;
    }
    public final void copyInto(IntGrid to, int distinctCharsSkip) {
        // The first segment starts at the given time; endTime is that time plus one full pass, or
        // unbounded when looping.
        segmentEndTime=distinctCharsSkip;
        endTime=looping?Integer.MAX_VALUE:segmentEndTime+totalDuration;
        // The previous timeline is advanced to the start time, and its value becomes this
        // timeline's starting value.
        to.hasBit(distinctCharsSkip);
        currentValue=to.getRows();
        startSegment(0, currentValue);
        if (speedBased)
            secondValue=
                currentValue+
                (int)((long)to.getCols()*(segmentEndTime-segmentStartTime)/
                      ((segmentSize-1)*1000));
    }
    public final boolean hasBit(int newTime) {
        boolean result=false;
        // Returns false once finished, and true without change for a time not after the current
        // one; otherwise it advances.
        if (currentTime>=endTime) ;
        else if (currentTime>=newTime)
            result=true;
        else {
            currentTime=newTime;
            if (currentTime>=endTime) {
                currentValue=finalValue;
                result=true;
            } else {
                if (currentTime>=segmentEndTime) {
                    int ns;
                    // Whole passes are skipped first; e.g. with total 300, segment end 100 and
                    // time 750, the end moves to 700 before segments are walked.
                    if (currentTime>=segmentEndTime+totalDuration)
                        segmentEndTime+=(currentTime-segmentEndTime)/totalDuration*
                            totalDuration;
                    ns=0;
                    // Adds the durations of the following segments, wrapping around, until one
                    // ends after the current time; that segment becomes current.
                    for (int i=1; i<=segmentCount; i++) {
                        final int segmentStop;
                        ns=(segment+i)%segmentCount;
                        segmentStop=segments[ns][0];
                        if (segmentEndTime+segmentStop>currentTime)
                            break;
                        segmentEndTime+=segmentStop;
                    }
                    // the new segment starts at the last value of the one before it
                    final int[] a1=segments[(segmentCount+ns-1)%segmentCount];
                    startSegment(ns, a1[a1.length-1]);
                }
                // A zero-length segment keeps its value.
                if (segmentEndTime==segmentStartTime)
                    result=true;
                else {
                    switch (segmentSize) {
                        case 3:
                            currentValue=cubicInterpolate
                                (currentTime-segmentStartTime, segmentEndTime-segmentStartTime,
                                 startValue, secondValue, endValue);
                            break;
                        case 4: {
                            // cubic Bezier through the four segment values
                            long elapsed=currentTime-segmentStartTime;
                            int duration=segmentEndTime-segmentStartTime;
                            int from=startValue;
                            int control1=secondValue;
                            int control2=thirdValue;
                            int to=endValue;
                            long durationSquared=(long)duration*duration;
                            currentValue=(int)
                                (elapsed*(((to-(control2-control1)*3-from)*elapsed
                                           +(control2-control1*2+from)*3*duration)*elapsed
                                          +(control1-from)*3*durationSquared)/
                                 (duration*durationSquared)+from);
                        }
                            break;
                        default:
                            currentValue=linearInterpolate
                                (currentTime-segmentStartTime, segmentEndTime-segmentStartTime,
                                 startValue, endValue);
                            break;
                    }
                    result=true;
                }
            }
        }
        return result;
    }
}
