package com.draredor.dailybill.activity;

import com.draredor.dailybill.activity.base.ActivityFrame;

public class BillsActivity extends ActivityFrame
{
}
