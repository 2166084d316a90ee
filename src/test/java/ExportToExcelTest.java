/*
 * Exports a two-row table model to a temporary .xls file and reads it back with Apache POI. It
 * checks the header row and the text written for a BigDecimal, a null and an Integer.
 */
import zenrelia.ExportToExcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import static org.junit.Assert.*;

public class ExportToExcelTest {

    @Test
    public void exportTable() throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            {"Výdaj auto", new BigDecimal("12.50")},
            {null, 3}}, new Object[] {"Plán pre", "Suma"});
        File file = File.createTempFile("export", ".xls");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        new ExportToExcel().exportTable(model, new FileOutputStream(file));

        // A header row of the column names, then each cell's text.
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means the header plus both data rows.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("Plán pre", sheet.getRow(0).getCell(0).getStringCellValue());
            // The BigDecimal is written as text with its scale kept, so 12.50 stays 12.50.
            assertEquals("12.50", sheet.getRow(1).getCell(1).getStringCellValue());
            // The null cell becomes an empty string.
            assertEquals("", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals("3", sheet.getRow(2).getCell(1).getStringCellValue());
        }
    }
}
