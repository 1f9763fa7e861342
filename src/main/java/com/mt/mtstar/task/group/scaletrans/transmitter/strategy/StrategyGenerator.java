/*
 * Picks a transmitter strategy at random, weighting the outcomes by two configured percentages.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter.strategy;

import com.mt.mtstar.common.constant.TransmitterStrategyEnum;

import java.util.Random;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Component to help dynamically generate which strategy should current task follow.
 */
@Component
public class StrategyGenerator {

    private Random random = new Random();

    @Value("${transmitter.writer.A1}")
    private int endErrorProbability;

    @Value("${transmitter.writer.A2}")
    private int endOkProbability;

    public TransmitterStrategyEnum generate() {

        // n is uniform in 0..99. With A1=10 and A2=30, 0-9 gives END_ERROR, 10-39 gives END_OK and
        // 40-99 gives CONTINUE, which is 10%, 30% and 60%. If A1+A2 reaches 100, CONTINUE is never
        // returned.
        int n = random.nextInt(100);

        if(n < endErrorProbability) {
            return TransmitterStrategyEnum.END_ERROR;
        }

        if(n >= endErrorProbability && n < endErrorProbability + endOkProbability) {
            return TransmitterStrategyEnum.END_OK;
        }

        return TransmitterStrategyEnum.CONTINUE;
    }

}
