package RalriTia;

//
// 0.54 + 0.46 * cos(PI * frequency)
// 
class HammingWindow extends ValueMapping {
    //*
    // Evaluates a Hamming window function
    //
    double evaluate(double frequency) {
        // Equals 1 at frequency 0 and 0.08 at frequency 1, the edge of the range below.
        return 0.54 + 0.46 * Math.cos(frequency * Math.PI);
    } 

    //* 
    // The range of frequencies to support.
    //
    double getRange() {
        return 1.0;
    }
}
