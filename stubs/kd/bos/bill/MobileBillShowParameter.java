// Stand-in for the host platform: show parameter of a mobile bill.
package kd.bos.bill;

public class MobileBillShowParameter extends BillShowParameter {
}
