/*
 * Pairs a nullable amount with an int count starting at 0; both fields are package-visible.
 */
package menu;

public class NumericValue {
    Double amount;
    int count;
    public NumericValue(){}
    public Double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
